/*
 * Applies one of 46 preset text sizes to a TextView. A caller first supplies the Context and
 * TextView through their setters, then calls setSize with a step from 1 to 46. setSize records the
 * step and looks up the dimension resource whose name carries the same number, then passes that
 * pixel value to the view. getSize reads the stored step back; values outside the range are stored
 * but leave the view's size as it was.
 */
package org.syrotia.bibliasom.Controller;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import org.syrotia.bibliasom.R;

public class FontSize {
    /**
     * Value of the font size
     */
    private int size;

    /**
     * TextView that have size updated
     */
    private TextView textView;
    /**
     * Source of the Resources used to resolve the size dimensions. Both this and textView must be
     * set before setSize is called with 1 to 46, or a NullPointerException is thrown.
     */
    private Context context;

    /**
     * Returns the last value passed to setSize, even one outside 1 to 46 that changed nothing on
     * screen; it is 0 before any call.
     */
    public int getSize() {
        return size;
    }

    /**
     * This function update the font size of
     * the text view
     * @param size
     */

    public void setSize(int size) {
        // Stored before the switch, so getSize reports it even when no case matches.
        this.size = size;

        // Each case n reads the dimension resource dpn. getDimension returns it already converted
        // to pixels for the device, so COMPLEX_UNIT_PX applies it with no second scaling. For
        // example, setSize(12) reads R.dimen.dp12 and sets exactly that pixel size. There is no
        // default branch: 0, negatives, or 47 and above leave the TextView's current size
        // untouched.
        switch (size){
            // Smallest step of the scale.
            case 1:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp1));
                break;
            case 2:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp2));
                break;
            case 3:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp3));
                break;
            case 4:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp4));
                break;
            case 5:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp5));
                break;
            case 6:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp6));
                break;
            case 7:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp7));
                break;
            case 8:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp8));
                break;
            case 9:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp9));
                break;
            // Every step follows the same pattern. Adding a step needs both a new case here and a
            // matching dpN dimension resource, or the R reference will not compile.
            case 10:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp10));
                break;
            case 11:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp11));
                break;
            case 12:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp12));
                break;
            case 13:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp13));
                break;
            case 14:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp14));
                break;
            case 15:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp15));
                break;
            case 16:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp16));
                break;
            case 17:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp17));
                break;
            case 18:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp18));
                break;
            case 19:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp19));
                break;
            case 20:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp20));
                break;
            case 21:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp21));
                break;
            case 22:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp22));
                break;
            case 23:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp23));
                break;
            case 24:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp24));
                break;
            case 25:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp25));
                break;
            case 26:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp26));
                break;
            case 27:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp27));
                break;
            case 28:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp28));
                break;
            case 29:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp29));
                break;
            case 30:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp30));
                break;
            case 31:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp31));
                break;
            case 32:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp32));
                break;
            case 33:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp33));
                break;
            case 34:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp34));
                break;
            case 35:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp35));
                break;
            case 36:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp36));
                break;
            case 37:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp37));
                break;
            case 38:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp38));
                break;
            case 39:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp39));
                break;
            case 40:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp40));
                break;
            case 41:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp41));
                break;
            case 42:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp42));
                break;
            case 43:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp43));
                break;
            case 44:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp44));
                break;
            case 45:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp45));
                break;
            // Largest step; any greater value matches no case and has no effect on the view.
            case 46:
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp46));
                break;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replacing the Context affects only later setSize calls; the size already on the view stays.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Sets the view that later setSize calls resize. The stored size is not reapplied to the new
     * view, so call setSize again after swapping views.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}
