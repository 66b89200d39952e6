/*
 * Places its children so that each child's centre lies on one circle inside the layout, sized to
 * fit the largest child, and reports taps through two optional listeners. addView gives every
 * child a click listener, which also passes the child's content description as name. onMeasure
 * sizes the children and takes the layout's own size from the specs, and onLayout then uses those
 * measured sizes.
 */
package zxc.vm.mytubuyinshijiankang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out evenly on a circle inside its bounds, the first at the top, going
 * clockwise. A tap on a child is reported to the selected listener, then to the click listener,
 * with the child's index as position and its view id as id.
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id, String name);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position, long id, String name);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Every addView overload of ViewGroup ends here, so children from XML and from code all
        // get the listener, which replaces any click listener they had.
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is found at click time, so it stays current if children are added or
                // removed.
                int position = indexOfChild(v);
                CharSequence description = v.getContentDescription();
                String name = description == null ? null : description.toString();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(v, position, v.getId(), name);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, v.getId(), name);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec's size for both EXACTLY and AT_MOST, so wrap_content
        // fills the space offered.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int childSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        // Keeps the largest child inside the bounds: a 600x800 layout with 100 px children gives
        // centre (300, 400) and radius 300 - 50 = 250.
        int radius = Math.min(centerX, centerY) - childSize / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // With six children, i = 1 gives -30 degrees, right of and above the centre. Since y
            // grows downward, rising angles run clockwise.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int left = centerX + (int) Math.round(radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
            int top = centerY + (int) Math.round(radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
