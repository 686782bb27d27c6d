/*
 * Gives fragments a fixed lifecycle: one-time setup in onCreate, inflation in onCreateView, then
 * data filling and listener wiring in onViewCreated. Subclasses override initData either with or
 * without the saved-state bundle. The bundle version forwards to the plain one, so either override
 * is reached.
 */
package com.selmerex.motion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragments. init runs in onCreate. onCreateView only builds the view (subclasses bind
 * their views on it after calling super), and initData and initEvent run in onViewCreated, that is
 * after that binding and again each time the view is rebuilt.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The returned view becomes the fragment's root. Subclasses that override onCreateView
        // call super first and then find their views on the result.
        return initView(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so views bound there are ready. It repeats
        // whenever the view is recreated, so initData and initEvent must cope with running more
        // than once.
        initData(savedInstanceState);
        initEvent();
    }

    /**
     * Called once when the fragment is created, before any view exists. Empty by default.
     */
    protected void init() {
    }

    /**
     * Inflates and returns the fragment's root view.
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * Fills the views. The default calls initData().
     */
    protected void initData(Bundle savedInstanceState) {
        // Keeps subclasses that override only the no-argument version working. A subclass that
        // overrides this method without calling super skips that version.
        initData();
    }

    /**
     * Fills the views. Empty by default.
     */
    protected void initData() {
    }

    /**
     * Sets the listeners. Empty by default.
     */
    protected void initEvent() {
    }

    /**
     * The Intent is built from getActivity(), so call this only while the fragment is attached.
     */
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
