/*
 * Lets data binding build bindings for three layouts of this module. ExpertLayoutIds resource ids
 * are turned into local codes 1 to 3 by layoutIdMap, and getDataBinder switches on that code. It
 * builds a binding only when the root view's tag is the matching "layout/<name>_0" string.
 * getLayoutId undoes the mapping from tag to id. collectDependencies hands back the mappers of the
 * modules this one builds on.
 */
package com.valdetec.coinscanneridentifierapp24.coinexpert;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ContentBinding;
import databinding.HomeBinding;
import databinding.ItemBinding;

import expertlayout.ExpertLayoutIds;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes begin at 1 since SparseIntArray.get yields 0 for ids it does not hold, and getDataBinder
   * treats 0 as "not ours".
   */
  private static final int LAYOUT_CEFRAGMENTCONTENT = 1;

  private static final int LAYOUT_CEFRAGMENTHOME = 2;

  private static final int LAYOUT_CEITEM = 3;

  /**
   * Capacity 3 matches the three layouts put in the static block; a new layout needs an entry
   * here, a code above, a switch case and a getLayoutId branch.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(ExpertLayoutIds.ceFragmentContent, LAYOUT_CEFRAGMENTCONTENT);
    layoutIdMap.put(ExpertLayoutIds.ceFragmentHome, LAYOUT_CEFRAGMENTHOME);
    layoutIdMap.put(ExpertLayoutIds.ceItem, LAYOUT_CEITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Three mappers are listed: the base adapters, appcommon, and expertknowledgecommon for
    // layouts this module reuses.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id outside ExpertLayoutIds reads back as 0, skips the block and yields null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root without a tag cannot be matched to a layout variant, so it is rejected before the
        // switch.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CEFRAGMENTCONTENT: {
          // ceFragmentContent with tag "layout/ce_fragment_content_0" yields a ContentBinding. A
          // mapped id with any other tag throws IllegalArgumentException, naming the tag it
          // received.
          if("layout/ce_fragment_content_0".equals(tag)) {
            return new ContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ce_fragment_content is invalid. Received: " + tag);
        }
        case  LAYOUT_CEFRAGMENTHOME: {
          if("layout/ce_fragment_home_0".equals(tag)) {
            return new HomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ce_fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_CEITEM: {
          if("layout/ce_item_0".equals(tag)) {
            // The ce_item layout is bound by ItemBinding.
            return new ItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ce_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null at once. Otherwise only views[0] is checked for a tag,
    // and no binding is built for these layouts.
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
    if ("layout/ce_fragment_content_0".equals(tag)) {
      return ExpertLayoutIds.ceFragmentContent;
    }
    if ("layout/ce_fragment_home_0".equals(tag)) {
      return ExpertLayoutIds.ceFragmentHome;
    }
    if ("layout/ce_item_0".equals(tag)) {
      return ExpertLayoutIds.ceItem;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable names are looked up in the app's merged mapper, not per module.
    return null;
  }
}
