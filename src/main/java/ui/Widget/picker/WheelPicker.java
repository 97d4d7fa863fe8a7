/*
 * Builds a bottom-anchored dialog with a cancel/OK row above three side-by-side wheels and fills
 * the wheels from nested string lists. setData stores the lists, fills the first wheel and calls
 * showChildren and showThirdWheel to fill or hide the other two. With linkage on, change listeners
 * on the first two wheels rerun that refresh from the current positions. Confirming dismisses the
 * dialog and passes the three current positions to the listener.
 */
package ui.Widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.timeselector.OnWheelChangedListener;
import com.utils.timeselector.WheelAdapter;
import com.utils.timeselector.WheelView;

import java.util.ArrayList;

/**
 * A bottom dialog with up to three wheels. With linkage, the second wheel lists the children of
 * the first wheel's item and the third those of the second; confirming reports the three
 * positions to the OnOptionSelectedListener.
 */
public class WheelPicker<T>
{
    private final Dialog dialog;
    /**
     * Index 0, 1 and 2 are the first, second and third wheels from left to right; each gets equal
     * width.
     */
    private final WheelView[] wheels = new WheelView[3];
    /**
     * secondItems.get(i) is the list for the second wheel when the first wheel is at position i.
     */
    private ArrayList<ArrayList<String>> secondItems;
    /**
     * thirdItems.get(i).get(j) is the list for the third wheel when the first two wheels are at
     * positions i and j.
     */
    private ArrayList<ArrayList<ArrayList<String>>> thirdItems;
    private boolean linkage;
    private OnOptionSelectedListener listener;

    public WheelPicker(Context context)
    {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel sits left-aligned and OK right-aligned, each taking half of the button row.
        TextView cancel = createButton(context, org.cj.R.string.dialog_cancel, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView ok = createButton(context, org.cj.R.string.dialog_ok, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++)
        {
            wheels[i] = new WheelView(context);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        // Pins the dialog to the bottom of the screen at full width when it has a window.
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With linkage a new first item lists its own children on the second wheel, and so on.
        wheels[0].addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (linkage && secondItems != null)
                {
                    // A first position past the end of secondItems hides the second wheel instead
                    // of throwing.
                    showChildren(1, newValue < secondItems.size() ? secondItems.get(newValue) : null);
                    // The second wheel was just reset, so the third wheel is rebuilt from the new
                    // pair of positions.
                    showThirdWheel();
                }
            }
        });
        wheels[1].addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                if (linkage && thirdItems != null)
                {
                    // Only the third wheel depends on the second, so the second wheel keeps its
                    // position.
                    showThirdWheel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Positions are read after dismissing; they are indexes into the lists given to
                // setData, not texts.
                dialog.dismiss();
                if (listener != null)
                {
                    listener.onOptionSelected(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
                }
            }
        });
    }

    private static TextView createButton(Context context, int text, int gravity)
    {
        TextView button = new TextView(context);
        // 12 dp of padding on every side: at density 2.0 that is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(gravity);
        button.setText(text);
        return button;
    }

    /** One wheel of the items' texts (toString). */
    public void setItems(ArrayList<T> items)
    {
        ArrayList<String> texts = new ArrayList<String>();
        for (T item : items)
        {
            // String.valueOf turns a null item into the text "null" instead of throwing.
            texts.add(String.valueOf(item));
        }
        // With no second or third lists, both of those wheels are hidden, leaving a single wheel.
        setData(texts, null, null, false);
    }

    /** Up to three wheels; the second and third lists are indexed by the positions before them. */
    public void setData(ArrayList<String> first, ArrayList<ArrayList<String>> second, ArrayList<ArrayList<ArrayList<String>>> third, boolean linkage)
    {
        this.secondItems = second;
        this.thirdItems = third;
        this.linkage = linkage;
        wheels[0].setAdapter(new ListWheelAdapter(first));
        // The first wheel is reset before showThirdWheel reads its position.
        wheels[0].setCurrentItem(0);
        // The second wheel starts with the children of first item 0; a null or empty list hides
        // it.
        showChildren(1, second != null && !second.isEmpty() ? second.get(0) : null);
        showThirdWheel();
    }

    public void setLinkage(boolean linkage)
    {
        // Only stored: the wheels are not refreshed until the next setData call or wheel change.
        this.linkage = linkage;
    }

    public void setSelectedPosition(int first, int second, int third)
    {
        wheels[0].setCurrentItem(first);
        wheels[1].setCurrentItem(second);
        wheels[2].setCurrentItem(third);
    }

    public void setCyclic(boolean cyclic)
    {
        // Applies to all three wheels, hidden ones included.
        for (WheelView wheel : wheels)
        {
            wheel.setCyclic(cyclic);
        }
    }

    public void setCancelable(boolean cancelable)
    {
        dialog.setCancelable(cancelable);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        dialog.show();
    }

    private void showThirdWheel()
    {
        ArrayList<String> items = null;
        if (thirdItems != null)
        {
            // Without linkage the third wheel always lists the children of the first pair.
            int first = linkage ? wheels[0].getCurrentItem() : 0;
            int second = linkage ? wheels[1].getCurrentItem() : 0;
            // Either index past the end of its list leaves items null, which hides the third
            // wheel.
            if (first < thirdItems.size() && second < thirdItems.get(first).size())
            {
                items = thirdItems.get(first).get(second);
            }
        }
        showChildren(2, items);
    }

    private void showChildren(int wheel, ArrayList<String> items)
    {
        if (items == null)
        {
            // A hidden wheel gets an empty adapter, so it holds none of its previous items.
            wheels[wheel].setVisibility(View.GONE);
            wheels[wheel].setAdapter(new ListWheelAdapter(new ArrayList<String>()));
            return;
        }
        wheels[wheel].setVisibility(View.VISIBLE);
        wheels[wheel].setAdapter(new ListWheelAdapter(items));
        // A shown wheel always restarts at its first item.
        wheels[wheel].setCurrentItem(0);
    }

    public interface OnOptionSelectedListener
    {
        void onOptionSelected(int first, int second, int third);
    }

    private static class ListWheelAdapter implements WheelAdapter
    {
        private final ArrayList<String> items;

        ListWheelAdapter(ArrayList<String> items)
        {
            this.items = items;
        }

        @Override
        public String getItem(int index)
        {
            // Out-of-range indexes give null instead of throwing.
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int getItemsCount()
        {
            return items.size();
        }

        @Override
        public int getMaximumLength()
        {
            // Longest text length, with nulls counting as 0: for "ab" and "xyz" this is 3.
            int max = 0;
            for (String item : items)
            {
                max = Math.max(max, item != null ? item.length() : 0);
            }
            return max;
        }
    }
}
