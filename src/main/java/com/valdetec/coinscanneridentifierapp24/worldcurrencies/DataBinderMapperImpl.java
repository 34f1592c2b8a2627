/*
 * Builds a binding for the two world currencies layouts only when both the layout id and the root
 * view's tag match the expected pair. getLayoutId runs the same match in reverse, from a tag to a
 * layout id. convertBrIdToString names the three binding variable ids.
 */
package com.valdetec.coinscanneridentifierapp24.worldcurrencies;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.FragmentWcHomeBindingImpl;
import databinding.ItemWcCurrencyBindingImpl;

import res.WcLayouts;
import resources.BR;

/**
 * Maps the two world currencies layouts to their binding classes. Other layout ids return null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The tag must equal the exact string for the layout; a matching id with any other tag, null
    // included, does not create a binding.
    Object tag = view.getTag();
    if (layoutId == WcLayouts.fragmentWcHome && "layout/fragment_wc_home_0".equals(tag)) {
      return new FragmentWcHomeBindingImpl(bindingComponent, view);
    }
    if (layoutId == WcLayouts.itemWcCurrency && "layout/item_wc_currency_0".equals(tag)) {
      return new ItemWcCurrencyBindingImpl(bindingComponent, view);
    }
    // Reached when the id is one of the two known layouts but the tag did not match, for example
    // fragmentWcHome with a null tag. That case throws instead of returning null, so it is not
    // mistaken for an unknown layout.
    if (layoutId == WcLayouts.fragmentWcHome || layoutId == WcLayouts.itemWcCurrency) {
      throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
    return null;
  }

  /**
   * Views with several roots are never mapped here; every layout id gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Reverse of the tag check above; an unknown tag gives 0 rather than a layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_wc_home_0".equals(tag)) return WcLayouts.fragmentWcHome;
    if ("layout/item_wc_currency_0".equals(tag)) return WcLayouts.itemWcCurrency;
    return 0;
  }

  /**
   * Turns a BR id into its name. Any id other than these three gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    if (localId == BR._all) return "_all";
    if (localId == BR.currency) return "currency";
    if (localId == BR.taskState) return "taskState";
    return null;
  }
}
