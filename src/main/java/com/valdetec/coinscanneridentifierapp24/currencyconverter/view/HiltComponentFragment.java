package com.valdetec.coinscanneridentifierapp24.currencyconverter.view;

import app.di.FragmentComponent;

import app.ui.BindingFragment;

import Sa.f_2;

import Ua.b_2;
import Ua.c_2;
import Ua.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injection casts to CuConvertFragment, so injectIfNecessary expects that concrete fragment type.
 */
public abstract class HiltComponentFragment extends BindingFragment implements b_2 {
    private ContextWrapper componentContext;
    private boolean contextInitialized;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    HiltComponentFragment(int layoutId) {
        super(layoutId);
    }

    private void initContext() {
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.getContext(), this);
            this.contextInitialized = Oa.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach, with no context ever set, this returns null instead of building
        // a wrapper around nothing.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Ra.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking. The volatile field lets other threads see a fully built manager
     * without taking the lock.
     */
    public final f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object j() {
        return getComponentManager().j();
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void injectIfNecessary() {
        // Both onAttach overloads call this, and the flag keeps injection to a single run.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((FragmentComponent) j()).inject((CuConvertFragment) d_2.a(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        return superInflater.cloneInContext(f_2.c(superInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // If a wrapper already exists for one activity, attaching to a different one fails. The
        // fragment must not be retained across activities.
        c_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNecessary();
    }
}
