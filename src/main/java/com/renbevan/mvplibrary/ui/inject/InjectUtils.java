/*
 * Builds the presenter named by a class's @InitPresenter annotation through reflection and wires
 * it to its screen. Each method reads the annotation and constructs the presenter with the screen
 * as the constructor argument. It stores the presenter in the screen's mPresenter field, then
 * points the presenter's mRootView and lifecycleProvider fields back at the same screen.
 */
package com.renbevan.mvplibrary.ui.inject;

import android.content.Context;

import com.renbevan.mvplibrary.ui.activity.BaseActivity;
import com.renbevan.mvplibrary.ui.fragment.BaseFragment;
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class InjectUtils {
    /**
     * getField finds only public fields, including inherited ones, so mPresenter, mRootView and
     * lifecycleProvider must be public. The presenter needs a public constructor taking exactly
     * BaseActivity. Missing members or a failing constructor are printed and swallowed: mPresenter
     * stays unset if the failure comes first, and the presenter is left partly wired if it comes
     * after assignment. Without the annotation nothing happens.
     */
    public static void injectActivity(Context activity) {
        InitPresenter initPresenter = activity.getClass().getAnnotation(InitPresenter.class);
        if (initPresenter != null) {
            try {
                // values wins when it is non-empty; if both arrays are empty, value()[0] throws
                // ArrayIndexOutOfBoundsException, which none of the catches below handles.
                Class clazz = initPresenter.values().length > 0 ? initPresenter.values()[0] : initPresenter.value()[0];
                Field field = activity.getClass().getField("mPresenter");
                boolean isAccessible = field.isAccessible();
                field.setAccessible(true);
                // The Context is passed as the BaseActivity argument, so a Context that is not a
                // BaseActivity fails here with IllegalArgumentException, which is not caught.
                Object fieldObject = clazz.getConstructor(BaseActivity.class).newInstance(activity);
                field.set(activity, fieldObject);
                field.setAccessible(isAccessible);

                Field mRootViewField = fieldObject.getClass().getField("mRootView");
                mRootViewField.setAccessible(true);
                mRootViewField.set(fieldObject, activity);

                Field lifecycleProviderField = fieldObject.getClass().getField("lifecycleProvider");
                lifecycleProviderField.setAccessible(true);
                lifecycleProviderField.set(fieldObject, activity);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fragment counterpart with the same order of steps and the same error handling; here the
     * presenter needs a public constructor taking exactly BaseFragment.
     */
    public static void injectFragment(BaseMvpFragment fragment) {
        InitPresenter initPresenter = fragment.getClass().getAnnotation(InitPresenter.class);
        if (initPresenter != null) {
            try {
                Class clazz = initPresenter.values().length > 0 ? initPresenter.values()[0] : initPresenter.value()[0];
                Field field = fragment.getClass().getField("mPresenter");
                boolean isAccessible = field.isAccessible();
                field.setAccessible(true);
                Object fieldObject = clazz.getConstructor(BaseFragment.class).newInstance(fragment);
                field.set(fragment, fieldObject);
                field.setAccessible(isAccessible);

                Field mRootViewField = fieldObject.getClass().getField("mRootView");
                mRootViewField.setAccessible(true);
                mRootViewField.set(fieldObject, fragment);

                Field lifecycleProviderField = fieldObject.getClass().getField("lifecycleProvider");
                lifecycleProviderField.setAccessible(true);
                lifecycleProviderField.set(fieldObject, fragment);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
