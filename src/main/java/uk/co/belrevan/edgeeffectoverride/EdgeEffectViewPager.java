/*
 * ViewPager whose overscroll glow colour is held by a ContextWrapperEdgeEffect around its context.
 * The colour starts as the EdgeEffectView styleable value from XML, or the library default, and
 * setEdgeEffectColor changes it.
 */
package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class EdgeEffectViewPager extends ViewPager {

	public EdgeEffectViewPager(Context context) {
		this(context, null);
	}

	public EdgeEffectViewPager(Context context, AttributeSet attrs) {
		super(new ContextWrapperEdgeEffect(context), attrs);
		// This ViewPager constructor takes no default style, so 0 is passed and the colour comes
		// only from the XML attributes or the default resource.
		initEdgeEffectColor(context, attrs, 0);
	}
	
	private void initEdgeEffectColor(Context context, AttributeSet attrs, int defStyle){
		int edgeEffectColor = context.getResources().getColor(R.color.default_edgeeffect_color);
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EdgeEffectView, defStyle, 0);
			edgeEffectColor = typedArray.getColor(0, edgeEffectColor);
			typedArray.recycle();
		}
		setEdgeEffectColor(edgeEffectColor);
	}
	
	public void setEdgeEffectColor(int color) {
	    ((ContextWrapperEdgeEffect)getContext()).setEdgeEffectColor(color);
	}
	
}
