/*
 * Maps the currency converter's six data-binding layouts to binding classes, its tags back to
 * layout ids, and its BR variable ids to names. The static table turns each global layout id into
 * a local index from 1 to 6. getDataBinder switches on that index, checks the root view's tag and
 * builds the matching binding. getLayoutId works the other way: it scans the same table and reads
 * LAYOUT_TAGS at the index minus one, so the table and the array must stay in the same order.
 * collectDependencies returns the base-adapter and appcommon mappers.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter;

import currencyres.LayoutIds;

import resources.BR;

import bindings.SearchResultsBindingImpl;
import bindings.ConverterBindingImpl;
import bindings.RecyclerBindingImpl;
import bindings.CurrencyBindingImpl;
import bindings.HomeMenuItemBindingImpl;
import bindings.ConvertingViewBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get gives 0 for an unknown id, so local indexes start at 1.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  public DataBinderMapperImpl() {
  }

  static {
    layoutIds.put(LayoutIds.cu_dialog_currency_select, 1);
    layoutIds.put(LayoutIds.cu_fragment_convert, 2);
    layoutIds.put(LayoutIds.cu_fragment_home, 3);
    layoutIds.put(LayoutIds.cu_item_currency, 4);
    layoutIds.put(LayoutIds.cu_item_home_menu, 5);
    layoutIds.put(LayoutIds.cu_view_converting, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdetec.coinscanneridentifierapp24.appcommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: cu_item_currency maps to 4. Case 4 wants the tag layout/cu_item_currency_0 and
    // returns a CurrencyBindingImpl.
    int localizedLayoutId = layoutIds.get(layoutId);
   if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known id on an untagged root view is treated as an error, not as a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/cu_dialog_currency_select_0".equals(tag)) {
            return new SearchResultsBindingImpl(bindingComponent, view);
          }
          // Each case throws if the tag belongs to a different layout than the id that was asked
          // for.
          throw new IllegalArgumentException("The tag for cu_dialog_currency_select is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/cu_fragment_convert_0".equals(tag)) {
            return new ConverterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cu_fragment_convert is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/cu_fragment_home_0".equals(tag)) {
            return new RecyclerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cu_fragment_home is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/cu_item_currency_0".equals(tag)) {
            return new CurrencyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cu_item_currency is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/cu_item_home_menu_0".equals(tag)) {
            return new HomeMenuItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cu_item_home_menu is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/cu_view_converting_0".equals(tag)) {
            return new ConvertingViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cu_view_converting is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked, and no binding is built in this form.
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
    // The inverse of the checks above: a known layout tag gives its id, anything else 0.
    if (tag != null) {
      for (int i = 0; i < layoutIds.size(); i++) {
        // valueAt(i) is the local index from 1 to 6, so subtracting one selects its tag. Example:
        // the tag layout/cu_item_currency_0 is LAYOUT_TAGS[3], which is found where valueAt(i) is
        // 4, and keyAt(i) returns LayoutIds.cu_item_currency.
        if (tag.equals(LAYOUT_TAGS[layoutIds.valueAt(i) - 1])) {
          return layoutIds.keyAt(i);
        }
      }
    }
    return 0;
  }

  /**
   * Ordered by local index, so entry n-1 is the tag for index n in the static table. Reordering
   * either one makes getLayoutId return the wrong id.
   */
  private static final String[] LAYOUT_TAGS = {"layout/cu_dialog_currency_select_0",
      "layout/cu_fragment_convert_0", "layout/cu_fragment_home_0", "layout/cu_item_currency_0",
      "layout/cu_item_home_menu_0", "layout/cu_view_converting_0"};

  @Override
  public String convertBrIdToString(int localId) {
    // Only these four BR ids have names here, and any other id returns null.
    if (localId == BR._all) return "_all";
    if (localId == BR.currency) return "currency";
    if (localId == BR.item) return "item";
    if (localId == BR.viewModel) return "viewModel";
    return null;
  }
}
