/*
 * Fills each list row with an item's title and date, and opens BoardPageActivity for that item
 * when the row is tapped. The hosting activity builds it with the item list and the row layout.
 * getView then binds one item to each visible row, passing that item's url, title and date on as
 * Intent extras.
 */
package com.welbelio.dazaiosamu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class BoardListAdapter extends ArrayAdapter<BoardItem> {
	private Context context;
	private List<BoardItem> items;
	private int layoutResource;
	RefreshListener reflistener = null;
	
	public interface RefreshListener {
		public void refresh();
	}
	
	public void setRefListener(RefreshListener listener) {
		this.reflistener = listener;
	};

	public void setContext(Context c) {
		this.context = c;
	}

	

	/**
	 * Keeps its own reference to the list, so getView reads rows from the same list the
	 * ArrayAdapter was given.
	 */
	public BoardListAdapter(Context _context, int _layoutResource,
			List<BoardItem> _list) {
		super(_context, _layoutResource, _list);
		this.context = _context;
		this.items = _list;
		this.layoutResource = _layoutResource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BoardItem myItem = this.items.get(position);

		View view = convertView;

		// A recycled row is reused as is; only a fresh row is inflated, and it is inflated without
		// a parent.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(this.layoutResource, null);
		}
		
		// The listener is set on every call because a recycled row would otherwise still open the
		// item it showed before.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, BoardPageActivity.class);
				
				i.putExtra("url", myItem.getUrl());
				i.putExtra("title", myItem.getTitle());
				// The date travels under the "uploader" key, which BoardPageActivity reads and
				// shows in its date view.
				i.putExtra("uploader", myItem.getDate());
				
				context.startActivity(i);
			}

		});

		if (myItem != null) {

			TextView title = (TextView) view.findViewById(R.id.title);
			TextView date = (TextView) view.findViewById(R.id.date);

			if (title != null) {
				title.setTextSize(20);
				title.setTextColor(Color.BLACK);
				title.setText(myItem.getTitle());
			}
			if (date != null) {
				date.setTextColor(Color.GRAY);
				date.setText(myItem.getDate());
			}
		}

		return view;
	}
}
