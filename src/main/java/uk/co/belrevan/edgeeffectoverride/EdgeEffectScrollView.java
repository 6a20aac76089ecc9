/*
 * ScrollView that takes its overscroll glow colour from a ContextWrapperEdgeEffect wrapping its
 * context. The starting colour is the first EdgeEffectView styleable attribute when XML attributes
 * are given, otherwise the library default. Later calls to setEdgeEffectColor replace it on the
 * wrapper.
 */
package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EdgeEffectScrollView extends ScrollView{

	public EdgeEffectScrollView(Context context) {
		this(context, null);
	}

	public EdgeEffectScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public EdgeEffectScrollView(Context context, AttributeSet attrs, int defStyle) {
		// getContext() returns this wrapper from now on, which the cast in setEdgeEffectColor
		// relies on.
		super(new ContextWrapperEdgeEffect(context), attrs, defStyle);
		initEdgeEffectColor(context, attrs, defStyle);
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
	
	@Override
	public void setEdgeEffectColor(int color) {
		 ((ContextWrapperEdgeEffect)getContext()).setEdgeEffectColor(color);
	}
	
}
