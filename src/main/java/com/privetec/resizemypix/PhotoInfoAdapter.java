/*
 * Flattens titled sections into one list for a ListView: each section gives one header row, then
 * its adapter's rows. Every lookup walks the sections in order, stepping past adapter count + 1
 * rows per section until the position falls inside one. headers and sections are parallel lists
 * that addSection and clearSections keep in step.
 */
package com.privetec.resizemypix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the photo-info dialog: each section is a header row followed by the rows of its own
 * adapter. The dialog's close button calls onDialogClosed, which lets the sections go.
 */
public class PhotoInfoAdapter extends BaseAdapter {
  private static final int typeHeader = 0;
  private static final int typeItem = 1;
  private final LayoutInflater inflater;
  private final List<String> headers = new ArrayList<String>();
  private final List<Adapter> sections = new ArrayList<Adapter>();

  public PhotoInfoAdapter(Context _context) {
    inflater = LayoutInflater.from(_context);
  }

  public void clearSections() {
    headers.clear();
    sections.clear();
  }

  public void addSection(String header, Adapter adapter) {
    headers.add(header);
    sections.add(adapter);
  }

  /**
   * Clearing alone would leave the list showing stale rows; notifyDataSetChanged makes it ask
   * getCount again, which is then 0.
   */
  public void onDialogClosed() {
    clearSections();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Each section counts its rows plus one for its header, so sections of 3 and 2 items give 7.
    int count = 0;
    for (Adapter adapter : sections) {
      count += adapter.getCount() + 1;
    }
    return count;
  }

  /**
   * A header row gives its title; any other row gives the item of its section's adapter.
   */
  @Override
  public Object getItem(int position) {
    // Position 5 with sections of 3 and 2 items: the first section skips 4 rows, leaving 1, which
    // is row 0 of the second adapter. Past the last row null is returned.
    for (int i = 0; i < sections.size(); i++) {
      Adapter adapter = sections.get(i);
      if (position == 0) {
        return headers.get(i);
      }
      if (position <= adapter.getCount()) {
        return adapter.getItem(position - 1);
      }
      position -= adapter.getCount() + 1;
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    for (Adapter adapter : sections) {
      if (position == 0) {
        return typeHeader;
      }
      if (position <= adapter.getCount()) {
        return typeItem;
      }
      position -= adapter.getCount() + 1;
    }
    // A position past the end counts as an item row, so isEnabled is true for it.
    return typeItem;
  }

  @Override
  public boolean isEnabled(int position) {
    return getItemViewType(position) != typeHeader;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Headers reuse convertView as the list_header TextView; a view type count of 2 keeps header
    // and item views in separate recycle pools.
    for (int i = 0; i < sections.size(); i++) {
      Adapter adapter = sections.get(i);
      if (position == 0) {
        TextView header = (TextView) (convertView != null ? convertView
            : inflater.inflate(R.layout.list_header, parent, false));
        header.setText(headers.get(i));
        return header;
      }
      if (position <= adapter.getCount()) {
        return adapter.getView(position - 1, convertView, parent);
      }
      position -= adapter.getCount() + 1;
    }
    return null;
  }
}
