/*
 * Parses ruby-marked text into units, breaks the units into lines and paints each reading above
 * its base. text_set copies the paint, splits the text with UNIT into units, and gives TextView
 * only the base text, so getText shows no markup. onMeasure then wraps the units against the
 * available width and stores the lines. onDraw paints whatever lines the last onMeasure stored.
 * Highlight positions count characters of the base text, not of the marked-up input.
 */
package com.welbelio.dazaiosamu.furiganaview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws a line in which each kanji run with a reading is written {漢字;かんじ}: the reading is
 * drawn at half size centred above its kanji. Lines wrap at the view's width.
 */
public class FuriganaView extends TextView {
	/**
	 * Matches either a {base;reading} group, filling groups 1 and 2, or any single character;
	 * DOTALL makes a newline a unit too. For example, "{蛇;へび}の" gives {蛇, へび} and {の, null}. A
	 * brace with no closing brace falls to the single-character branch.
	 */
	private static final Pattern UNIT = Pattern.compile("\\{([^;}]*);([^}]*)\\}|.", Pattern.DOTALL);

	private TextPaint paint;
	private TextPaint furiPaint;
	private int markStart, markEnd;
	// each unit is {shown text, its reading or null}: one plain character or one kanji run
	private final List<String[]> units = new ArrayList<String[]>();
	/**
	 * Units grouped by line, rebuilt by each onMeasure and read by onDraw.
	 */
	private final List<List<String[]>> lines = new ArrayList<List<String[]>>();

	public FuriganaView(Context context) {
		super(context);
		text_set(getPaint(), "", 0, 0);
	}

	/**
	 * Characters mark_s (inclusive) to mark_e (exclusive) of the shown text are drawn in the
	 * highlight colour.
	 */
	public void text_set(TextPaint tp, String text, int mark_s, int mark_e) {
		paint = new TextPaint(tp);
		furiPaint = new TextPaint(tp);
		// Readings are drawn at half the base text size.
		furiPaint.setTextSize(tp.getTextSize() / 2);
		markStart = mark_s;
		markEnd = mark_e;

		units.clear();
		StringBuilder shown = new StringBuilder();
		Matcher m = UNIT.matcher(text);
		while (m.find()) {
			// For a single-character match, group 1 is null, so the whole match becomes the base
			// and group 2 stays null.
			String base = m.group(1) != null ? m.group(1) : m.group();
			units.add(new String[] { base, m.group(2) });
			shown.append(base);
		}
		setText(shown);
	}

	private float unitWidth(String[] unit) {
		float width = paint.measureText(unit[0]);
		// A unit is as wide as the wider of its base and its reading, so a long reading widens its
		// run instead of overlapping a neighbour.
		return unit[1] == null ? width : Math.max(width, furiPaint.measureText(unit[1]));
	}

	private float lineWidth(List<String[]> line) {
		float width = 0;
		for (String[] unit : line) {
			width += unitWidth(unit);
		}
		return width;
	}

	private float furiHeight(List<String[]> line) {
		for (String[] unit : line) {
			if (unit[1] != null) {
				// A line gets a reading band only if at least one of its units has a reading, so a
				// plain line is only as tall as the base text.
				return furiPaint.descent() - furiPaint.ascent();
			}
		}
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		// With no width limit, every unit stays on one line.
		float room = unbounded ? Float.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		lines.clear();
		List<String[]> line = new ArrayList<String[]>();
		float width = 0, widest = 0;
		for (String[] unit : units) {
			float w = unitWidth(unit);
			// A unit wider than the room still goes onto an empty line by itself, since units are
			// never split. The only empty line possible is the one left when there are no units.
			if (!line.isEmpty() && width + w > room) {
				lines.add(line);
				line = new ArrayList<String[]>();
				width = 0;
			}
			line.add(unit);
			width += w;
			widest = Math.max(widest, width);
		}
		// The last line is always added, so empty text still measures as one line of base height.
		lines.add(line);

		float height = getPaddingTop() + getPaddingBottom();
		for (List<String[]> l : lines) {
			height += furiHeight(l) + paint.descent() - paint.ascent();
		}
		int wanted = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
				resolveSize((int) Math.ceil(height), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean centre = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
		float room = getWidth() - getPaddingLeft() - getPaddingRight();
		float top = getPaddingTop();
		int index = 0;
		for (List<String[]> line : lines) {
			// Only centre-horizontal gravity centres a line; any other gravity draws from the left
			// padding.
			float x = getPaddingLeft() + (centre ? (room - lineWidth(line)) / 2 : 0);
			top += furiHeight(line);
			for (String[] unit : line) {
				float w = unitWidth(unit);
				// A unit is marked when its range [index, index + length) overlaps [markStart,
				// markEnd). With markStart 1 and markEnd 2, a two-character unit covering 0 to 2
				// is coloured whole.
				boolean marked = index < markEnd && markStart < index + unit[0].length();
				int colour = marked ? getHighlightColor() : getCurrentTextColor();
				paint.setColor(colour);
				furiPaint.setColor(colour);
				// The base is centred in the unit's width with its top at top, since its baseline
				// is top minus the negative ascent. The reading's baseline sits one descent above
				// top, inside the band added at the start of the line.
				canvas.drawText(unit[0], x + (w - paint.measureText(unit[0])) / 2, top - paint.ascent(), paint);
				if (unit[1] != null) {
					canvas.drawText(unit[1], x + (w - furiPaint.measureText(unit[1])) / 2,
							top - furiPaint.descent(), furiPaint);
				}
				x += w;
				index += unit[0].length();
			}
			top += paint.descent() - paint.ascent();
		}
	}
}
