/*
 * Resolves this module's one data-binding layout, ct_fragment_home. The static table gives its
 * resource id the local index 1, getDataBinder checks the root view's tag and builds
 * FragmentCtHomeBinding, and getLayoutId maps the tag back to the id. collectDependencies returns
 * the base-adapter and appcommon mappers. Unknown ids or tags give null or 0.
 */
package com.valdetec.coinscanneridentifierapp24.cointoss;

import com.valdetec.coinscanneridentifierapp24.databinding.FragmentCtHomeBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import tossres.TossLayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  public DataBinderMapperImpl() {
  }

  static {
    layoutIds.put(TossLayoutIds.ct_fragment_home, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of two matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A missing key reads as 0, which the check below treats as not handled here.
    int localizedLayoutId = layoutIds.get(layoutId);
   if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only index 1 exists. A known id whose root tag differs throws IllegalArgumentException.
      if (localizedLayoutId == 1) {
        if("layout/ct_fragment_home_0".equals(tag)) {
          return new FragmentCtHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ct_fragment_home is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // The multi-view form only checks the first view's tag and never builds a binding.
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
    if ("layout/ct_fragment_home_0".equals(tag)) {
      return TossLayoutIds.ct_fragment_home;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable names are looked up in the app's merged mapper, not per module.
    return null;
  }
}
