/*
 * Lets data binding build binding objects for two layouts of this module. getDataBinder maps a
 * resource layout id to a local code through layoutIdMap, checks the root view's tag, then builds
 * the matching binding. getLayoutId runs from a tag back to an id. collectDependencies names the
 * other mappers that cover layouts outside this module.
 */
package com.valdetec.coinscanneridentifierapp24.coindetector;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.CdDialogInfoBinding;
import databinding.CdHomeBinding;

import app.resources.ids.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean the id is not one of this module's layouts.
   */
  private static final int LAYOUT_CDDIALOGINFO = 1;

  private static final int LAYOUT_CDFRAGMENTHOME = 2;

  /**
   * Keyed by resource layout id, valued by the local codes above, filled once in the static block
   * and only read afterwards.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    // LayoutIds.infoDialog is bound as cd_dialog_info, and home as cd_fragment_home.
    layoutIdMap.put(LayoutIds.infoDialog, LAYOUT_CDDIALOGINFO);
    layoutIdMap.put(LayoutIds.home, LAYOUT_CDFRAGMENTHOME);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module reads back as 0, so the tag check is skipped and the method
    // returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CDDIALOGINFO: {
          // The tag must match exactly, including the "_0" suffix. For example, id home with tag
          // "layout/cd_fragment_home_0" gives a CdHomeBinding. Any other tag throws here and does
          // not fall through to the final null.
          if("layout/cd_dialog_info_0".equals(tag)) {
            return new CdDialogInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cd_dialog_info is invalid. Received: " + tag);
        }
        case  LAYOUT_CDFRAGMENTHOME: {
          if("layout/cd_fragment_home_0".equals(tag)) {
            return new CdHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cd_fragment_home is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // With no views there is nothing to bind. For a mapped id, only the first view's tag is
    // checked, and every path that does not throw returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of getDataBinder: a layout's root tag gives its id, any other tag 0.
    if ("layout/cd_dialog_info_0".equals(tag)) {
      return LayoutIds.infoDialog;
    }
    if ("layout/cd_fragment_home_0".equals(tag)) {
      return LayoutIds.home;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable names are looked up in the app's merged mapper, not per module.
    return null;
  }
}
