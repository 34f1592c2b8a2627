/*
 * Abstract base of ConvertingViewBindingImpl. inflate builds the binding for the converting layout
 * without a parent view, so the caller must attach the returned root itself.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import currencyres.LayoutIds;

/**
 * Binding for the "converting" overlay, which binds nothing.
 */
public abstract class LoadingBinding extends ViewDataBinding {

  protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static LoadingBinding inflate(LayoutInflater inflater) {
    return (LoadingBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.cu_view_converting, null, false, null);
  }
}
