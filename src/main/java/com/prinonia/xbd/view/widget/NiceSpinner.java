/*
 * Keeps its own copy of the items and an index to show, then renders the chosen item's text into
 * this TextView. The OnItemValueListener, when set, supplies the text for every position, but the
 * item list still decides how many positions there are. The drop-down is built on each tap from
 * the item texts as they are at that moment. A pick in the drop-down goes through selectItem, the
 * same path callers use to select in code.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser shown as a text with an arrow: a tap opens the item list under it. An item's
 * text comes from the OnItemValueListener when one is set, else from the item's toString().
 * setSelectIndex only shows an item; selectItem and a tap in the list also tell the
 * OnItemSelectedListener.
 */
public class NiceSpinner extends AppCompatTextView {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnItemValueListener {
        String getItem(int position);
    }

    private final List<Object> items = new ArrayList<>();
    /**
     * Read once in the constructor, after the base class has applied the layout's attributes, so
     * it holds the layout text and never changes.
     */
    private final String defaultText;
    /**
     * Only updates the shown text while it is a valid position; out-of-range values are kept but
     * nothing is rendered for them.
     */
    private int selectIndex;
    private int arrowColor = Color.parseColor("#999999");
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemValueListener onItemValueListener;
    private ListPopupWindow popupWindow;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getText() is read before any item text is set, so this captures the layout's own text.
        defaultText = getText() == null ? "" : getText().toString();
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        updateArrow();
        // Every tap goes to showDropDown, which does nothing while there are no items.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * The text the spinner had before any items were set (from the layout).
     */
    public String getDefaultText() {
        return defaultText;
    }

    /**
     * The text of the item shown now.
     */
    public String getShowText() {
        // Before any valid selection this is still the layout text, since showSelected only writes
        // text for an in-range index.
        return getText() == null ? "" : getText().toString();
    }

    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A shrunken list would leave the index past the end; resetting to 0 shows the first item
        // instead. With an empty list, 0 is also out of range, so the old text stays.
        if (selectIndex >= items.size()) {
            selectIndex = 0;
        }
        showSelected();
    }

    public void attachDataSource(List<?> list) {
        setItems(list);
    }

    public void setDataList(List<String> list) {
        setItems(list);
    }

    public void setData(List<?> list) {
        setItems(list);
    }

    private String itemText(int position) {
        // The value listener wins over the item itself; a null from it becomes an empty string.
        if (onItemValueListener != null) {
            String value = onItemValueListener.getItem(position);
            return value == null ? "" : value;
        }
        Object item = items.get(position);
        return item == null ? "" : item.toString();
    }

    private void showSelected() {
        // Guards both negative indexes and indexes past the end, in which case the current text is
        // left untouched.
        if (selectIndex >= 0 && selectIndex < items.size()) {
            setText(itemText(selectIndex));
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Shows the item without telling the OnItemSelectedListener; use selectItem to also notify.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        showSelected();
    }

    public void setSelectedIndex(int index) {
        setSelectIndex(index);
    }

    /**
     * Notifies with the index as given, after the shown text has been updated.
     */
    public void selectItem(int index) {
        setSelectIndex(index);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnItemValueListener(OnItemValueListener listener) {
        this.onItemValueListener = listener;
        // Re-renders at once so the shown text switches to the listener's value.
        showSelected();
    }

    public void setArrowColor(int color) {
        this.arrowColor = color;
        updateArrow();
    }

    private void updateArrow() {
        GradientDrawable arrow = new GradientDrawable();
        arrow.setColor(arrowColor);
        // 6dp converted to pixels, e.g. 16 px at density 2.75 (16.5 truncated).
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        arrow.setSize(size, size);
        // A corner radius of half the size turns the square drawable into a round dot.
        arrow.setCornerRadius(size / 2f);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        setCompoundDrawablePadding(size);
    }

    private void showDropDown() {
        // No popup for an empty list, so a tap then has no effect.
        if (items.isEmpty()) {
            return;
        }
        // The texts are copied now; later item or listener changes show only on the next tap.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            texts.add(itemText(i));
        }
        // A new ListPopupWindow is created on each tap and anchored under this view; modal means
        // touches outside it go to the popup rather than to the views behind it.
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then selects, so the listener runs with the popup already
                // closed.
                popupWindow.dismiss();
                selectItem(position);
            }
        });
        popupWindow.show();
    }
}
