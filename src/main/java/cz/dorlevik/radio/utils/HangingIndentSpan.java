/*
 * Indents the first leadingMarginLines lines of a paragraph by firstLineIndent pixels and later
 * lines by none, since Android passes first=true for those lines. For example, (2, 40) shifts two
 * lines right by 40 and leaves the rest flush; nothing is drawn in the margin.
 */
package cz.dorlevik.radio.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class HangingIndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
	private int firstLineIndent;
	private int leadingMarginLines;

	public HangingIndentSpan(int leadingMarginLines, int firstLineIndent) {
		this.firstLineIndent = firstLineIndent;
		this.leadingMarginLines = leadingMarginLines;
	}

	@Override
	public int getLeadingMargin(boolean first) {
		if (first) {
			return firstLineIndent;
		}
		return 0;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
								  int baseline, int bottom, CharSequence text, int start, int end,
								  boolean first, Layout layout) {
	}

	@Override
	public int getLeadingMarginLineCount() {
		return leadingMarginLines;
	}
};
