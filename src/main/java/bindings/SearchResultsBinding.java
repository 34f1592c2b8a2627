/*
 * Declares a search field and a results list, and creates the binding by inflating the search
 * results layout. inflate goes through inflateWithRoot, which inflates without a parent and
 * without attaching. The result is then cast to this type.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import resources.LayoutIds;

public abstract class SearchResultsBinding extends ViewDataBinding {

  public final RecyclerView recyclerView;

  public final SearchView searchView;

  protected SearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  public static SearchResultsBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithRoot(inflater, null);
  }

  public static SearchResultsBinding inflateWithRoot(LayoutInflater inflater,
      Object root) {
    // The second argument is handed to inflateInternal as its binding component, and the cast only
    // succeeds if the layout is bound to a SearchResultsBinding subclass.
    return (SearchResultsBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.searchResults, null, false, root);
  }
}
