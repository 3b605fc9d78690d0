package com.pridalio.android.paycoid.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.pridalio.android.paycoid.ResourceIds;

/**
 * {@link Fragment}를 관리하는 기능을 담당하는 유틸리티 클래스
 * <p/>
 *
 */
public class FragmentUtil {

    /**
     * 주어진 {@link Fragment}를 갖는 {@link Activity}를 반환한다.
     *
     * @param fragment fragment
     * @return {@link Activity}
     */
    public static Activity getActivityOf(Fragment fragment) {
        return fragment.getActivity();
    }

    /**
     * 주어진 {@link Fragment}를 갖는 지정 타입의 {@link Activity}를 반환한다.
     *
     * @param fragment           fragment
     * @param activityClass      activityClass
     * @param <T>                type of {@link Activity}
     * @return 지정 타입 {@link Activity}
     */
    public static <T extends Activity> T getActivityOfType(Fragment fragment, Class<T> activityClass) {
        // Returns null when the fragment is detached or its activity is not an instance of
        // activityClass. That is why the unchecked cast below cannot fail.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        if (!activityClass.isInstance(activity)) {
            return null;
        }
        return (T) activity;
    }

    /**
     * 주어진 {@link Fragment}를 {@link Activity}에 추가한다. 매개변수로 전달된 {@link Bundle}을
     * {@link Fragment}의 arguments로 추가한다.
     *
     * @param activity activity
     * @param fragment fragment
     * @param args     {@link Fragment}에 추가할 {@link Bundle}
     */
    public static void addFragment(Activity activity, Fragment fragment, Bundle args) {
        // Arguments are set before the finishing check, so they are stored even if nothing is
        // committed. setArguments must be called before the fragment is added.
        fragment.setArguments(args);
        commitAdd(activity, fragment, null);
    }

    /**
     * 주어진 {@link Fragment}를 {@link Activity}에 추가한다. 매개변수로 전달된 {@link Bundle}을
     * {@link Fragment}의 arguments로 추가한다.
     *
     * @param activity  activity
     * @param fragment  fragment
     * @param args      {@link Fragment}에 추가할 {@link Bundle}
     */
    public static void addFragmentWithBackStack(Activity activity, Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        commitAddWithBackStack(activity, fragment, null);
    }

    /**
     * 주어진 {@link Fragment}를 {@link Activity}에 대체한다. 매개변수로 전달된 {@link Bundle}을
     * {@link Fragment}의 arguments로 추가한다.
     *
     * @param activity activity
     * @param fragment fragment
     * @param args     {@link Fragment}에 추가할 {@link Bundle}
     */
    public static void replaceFragment(Activity activity, Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // Nothing is committed once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The current layout must contain the ResourceIds.fragment_container view, because its id
        // is the target of the replace. Replace removes every fragment already in that container.
        transaction.replace(activity.findViewById(ResourceIds.fragment_container).getId(), fragment);
        transaction.show(fragment);
        // commitAllowingStateLoss lets the commit run even after onSaveInstanceState. The change
        // may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 주어진 {@link Fragment}를 {@link Activity}에 대체한다. 매개변수로 전달된 {@link Bundle}을
     * {@link Fragment}의 arguments로 추가한다.
     *
     * @param activity            activity
     * @param fragment            fragment
     * @param args                {@link Fragment}에 추가할 {@link Bundle}
     */
    public static void replaceFragmentWithTag(Activity activity, Fragment fragment, Bundle args, String tag) {
        fragment.setArguments(args);
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lets FragmentManager.findFragmentByTag locate this fragment later.
        transaction.replace(activity.findViewById(ResourceIds.fragment_container).getId(), fragment, tag);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 주어진 {@link Fragment}를 {@link Activity}에 추가한다. 매개변수로 전달된 {@link Bundle}을
     * {@link Fragment}의 arguments로 추가하고,  매개변수로 전달된 tag로 식별한다.
     *
     * @param activity            activity
     * @param fragment            fragment
     * @param args                {@link Fragment}에 추가할 {@link Bundle}
     */
    public static void addFragmentWithTag(Activity activity, Fragment fragment, Bundle args, String tag) {
        // tag may be null, in which case the fragment is added untagged.
        fragment.setArguments(args);
        commitAdd(activity, fragment, tag);
    }

    /**
     * Adds on top of whatever already sits in the container without a back stack entry, so
     * pressing back does not undo it.
     */
    public static void commitAdd(Activity activity, Fragment fragment, String tag) {
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(activity.findViewById(ResourceIds.fragment_container).getId(), fragment, tag);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void commitAddWithBackStack(Activity activity, Fragment fragment, String tag) {
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(activity.findViewById(ResourceIds.fragment_container).getId(), fragment, tag);
        transaction.show(fragment);
        // The unnamed back stack entry lets a back press pop this add again.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

}
