/*
 * Feeds the drawer menu its rows from two parallel lists, titles and icon ids, pairing them by
 * position. getView builds or reuses a DuoOptionView for a row and records it in menuItems at that
 * row's position. setItemSelected then walks menuItems to set which rows look selected, so it
 * reaches only rows already drawn.
 */
package com.meltavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavan.utils.ViewStyler;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

public class DrawerMenuAdapter extends BaseAdapter {

    Context context;
    private ViewStyler fontApplier;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Integer> iconIds = new ArrayList<>();
    /**
     * Indexed by row position; a slot is null when that row has not been drawn or its view was
     * reused for another row.
     */
    private ArrayList<DuoOptionView> menuItems = new ArrayList<>();

    public DrawerMenuAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> iconIds) {
        this.context = context;

        this.titles = titles;
        this.iconIds = iconIds;
    }

    /**
     * With isSelected true, the row at position is selected and every other drawn row is cleared;
     * with false this flips, so position is cleared and all others are selected. With seven rows
     * drawn, setItemSelected(1, true) selects row 1 and clears rows 0 and 2 to 6.
     */
    public void setItemSelected(int position, boolean isSelected) {
        for (int i = 0; i < menuItems.size(); i++) {
            DuoOptionView item = menuItems.get(i);
            if (item == null) {
                continue;
            }
            if (i == position) {
                item.setSelected(isSelected);
            } else {
                item.setSelected(!isSelected);
            }
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        fontApplier = new ViewStyler(context);
        String title = titles.get(position);
        int image = iconIds.get(position);
        DuoOptionView menuItem;

        Drawable icon;

        if (convertView == null) {
            menuItem = new DuoOptionView(container.getContext());
        } else {
            menuItem = (DuoOptionView) convertView;
        }
        // From Lollipop on, the drawable is loaded with the context's theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = context.getResources().getDrawable(image, context.getTheme());
        } else {
            icon = context.getResources().getDrawable(image);
        }

        fontApplier.applyStyle(menuItem);

        menuItem.bind(title, icon, null);
        // Kept at its position so that setItemSelected can reach the view later; a recycled view
        // leaves the position it showed before.
        int previous = menuItems.indexOf(menuItem);
        if (previous >= 0) {
            menuItems.set(previous, null);
        }
        // Pads with nulls so set can reach position; drawing row 5 first into an empty list adds
        // six null slots, then puts the view in slot 5.
        while (menuItems.size() <= position) {
            menuItems.add(null);
        }
        menuItems.set(position, menuItem);
        return menuItem;
    }
}
