/*
 * Hands out a Resources subclass that looks up the platform drawable ids overscroll_glow and
 * overscroll_edge once. Whenever either of those drawables is loaded through getDrawable(int,
 * Theme), it is tinted in the stored colour. The colour is read at load time, so
 * setEdgeEffectColor must be called before the view loads them.
 */
package uk.co.belrevan.edgeeffectoverride;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Wraps a view's context so that the platform's overscroll glow and edge drawables come out tinted
 * in the edge effect colour. Every other resource is the base context's.
 */
public class ContextWrapperEdgeEffect extends ContextWrapper {
	private EdgeEffectResources resources;
	private int edgeEffectColor;

	public ContextWrapperEdgeEffect(Context context) {
		super(context);
	}

	public void setEdgeEffectColor(int color) {
		edgeEffectColor = color;
	}

	@Override
	public Resources getResources() {
		// Built on the first request and reused afterwards, so the ids are looked up only once.
		if (resources == null) {
			Resources base = super.getResources();
			resources = new EdgeEffectResources(base);
		}
		return resources;
	}

	private class EdgeEffectResources extends Resources {
		private final int overscrollGlow;
		private final int overscrollEdge;

		EdgeEffectResources(Resources base) {
			super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
			// getIdentifier returns 0 when the platform has no drawable of that name.
			overscrollGlow = base.getIdentifier("overscroll_glow", "drawable", "android");
			overscrollEdge = base.getIdentifier("overscroll_edge", "drawable", "android");
		}

		@Override
		public Drawable getDrawable(int id, Theme theme) {
			Drawable drawable = super.getDrawable(id, theme);
			// The id != 0 test keeps a request for id 0 from matching a lookup that failed.
			if (id != 0 && (id == overscrollGlow || id == overscrollEdge)) {
				// mutate gives this drawable its own state, so the colour filter doesn't spread to
				// other drawables that share the platform resource's state; SRC_IN keeps the
				// drawable's alpha shape and paints it in the colour.
				drawable = drawable.mutate();
				drawable.setColorFilter(edgeEffectColor, PorterDuff.Mode.SRC_IN);
			}
			return drawable;
		}
	}
}
