/*
 * Hooks the analyze screen's fragment into Hilt. Either onAttach overload first builds a
 * ContextWrapper around the host context, then calls inject. inject gets the generated component
 * from a FragmentComponentManager created on first use, casts it to the analyze injector and
 * passes the fragment in. getContext, the layout inflater and the default ViewModel factory all go
 * through that same wrapper or component, so anything created from them sees this fragment's
 * bindings. The wrapper and the injected flag last for the whole instance, so the fragment must
 * not be reattached to a different activity.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze;

import app.ui.BindingFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import analyzeinjection.AnalyzeFragmentInjector;

import identifierbinding.CiFragmentAnalyzeBinding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltAnalyzeFragment extends BindingFragment<CiFragmentAnalyzeBinding> implements GeneratedComponentManager<Object> {
  private ContextWrapper context;

  /**
   * Set once in initContext. When true, getContext keeps returning the wrapper even after the host
   * context is gone.
   */
  private boolean contextReady;

  /**
   * Volatile so that the double-checked lazy creation in getComponentManager publishes a fully
   * built manager to every thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Both onAttach overloads call inject, and this flag keeps the second call from injecting again.
   */
  private boolean injected = false;

  HiltAnalyzeFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContext() {
    if (context == null) {
      context = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Before attach, or after detach while contextReady is false, this returns null like a plain
    // fragment. Otherwise it returns the stored wrapper.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContext();
    return context;
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater fragmentLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return fragmentLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(fragmentLayoutInflater, this));
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = context;
    // A wrapper left from an earlier attach must belong to this same activity, so a retained
    // fragment moved to a new activity fails here.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Hands this fragment to the generated injector once.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AnalyzeFragmentInjector) generatedComponent()).injectAnalyzeFragment((AnalyzeFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
