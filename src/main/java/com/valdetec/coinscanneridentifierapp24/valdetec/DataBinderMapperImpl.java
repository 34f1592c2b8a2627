/*
 * Turns a layout id and an inflated view into the binding class for four collection layouts in two
 * steps: the id is translated to a local code from 1 to 4, and the view's tag must then equal that
 * layout's tag. getLayoutId runs the same mapping in reverse, from tag to layout id. Ids outside
 * the four, and requests over several root views, give null.
 */
package com.valdetec.coinscanneridentifierapp24.valdetec;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import collection.CollectionLayouts;

import databinding.CcFragmentHomeBinding;
import databinding.FragmentCollectionBinding;
import databinding.FragmentSaveBinding;
import databinding.ItemCoinBinding;

/**
 * Maps the four cc_ layouts of the coin collection module to bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CCFRAGMENTHOME = 1;

  private static final int LAYOUT_CCFRAGMENTCOLLECTION = 2;

  private static final int LAYOUT_CCITEMCOIN = 3;

  private static final int LAYOUT_CCFRAGMENTSAVE = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local codes start at 1 and a result of
   * 0 means an unknown layout.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(4);

  static {
    layoutIdMap.put(CollectionLayouts.HOME, LAYOUT_CCFRAGMENTHOME);
    layoutIdMap.put(CollectionLayouts.COLLECTION, LAYOUT_CCFRAGMENTCOLLECTION);
    layoutIdMap.put(CollectionLayouts.ITEM, LAYOUT_CCITEMCOIN);
    layoutIdMap.put(CollectionLayouts.SAVE, LAYOUT_CCFRAGMENTSAVE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId CollectionLayouts.ITEM maps to code 3, and a view tagged
      // layout/cc_item_coin_0 yields an ItemCoinBinding; the same view passed with
      // CollectionLayouts.SAVE fails the tag check for cc_fragment_save and throws.
      switch(localizedLayoutId) {
        case  LAYOUT_CCFRAGMENTHOME: {
          if("layout/cc_fragment_home_0".equals(tag)) {
            return new CcFragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cc_fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_CCFRAGMENTCOLLECTION: {
          if("layout/cc_fragment_collection_0".equals(tag)) {
            return new FragmentCollectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cc_fragment_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_CCITEMCOIN: {
          if("layout/cc_item_coin_0".equals(tag)) {
            return new ItemCoinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cc_item_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_CCFRAGMENTSAVE: {
          if("layout/cc_fragment_save_0".equals(tag)) {
            return new FragmentSaveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cc_fragment_save is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns null for every id, so a multi-view lookup never produces one of the four bindings.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is switched as the empty string, which falls to default and gives 0 instead of a
    // NullPointerException from switching on null.
    switch (tag == null ? "" : tag) {
      case "layout/cc_fragment_home_0": return CollectionLayouts.HOME;
      case "layout/cc_fragment_collection_0": return CollectionLayouts.COLLECTION;
      case "layout/cc_item_coin_0": return CollectionLayouts.ITEM;
      case "layout/cc_fragment_save_0": return CollectionLayouts.SAVE;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
