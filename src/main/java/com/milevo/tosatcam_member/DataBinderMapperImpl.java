/*
 * Maps layout resource ids and root view tags to the binding classes for this module's 21 layouts,
 * and keeps two lookup tables: tags to layout ids, and variable ids to names. getDataBinder first
 * translates a layout id through layoutIndexes into an index from 1 to 21. It then checks the root
 * view's tag against the single tag expected for that layout before it constructs the binding. Ids
 * not in the table yield null. collectDependencies names two further mappers: the base adapters
 * library's and the com.milevo.toastcamui module's.
 */
package com.milevo.tosatcam_member;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.databinding.ActivityIntroBindingImpl;
import com.milevo.tosatcam_member.databinding.ActivityMainBindingImpl;
import com.milevo.tosatcam_member.databinding.ActivityPermissionCheckBindingImpl;
import com.milevo.tosatcam_member.databinding.ActivityPermissionGuideBindingImpl;
import com.milevo.tosatcam_member.databinding.ActivityRegisteredShopBindingImpl;
import com.milevo.tosatcam_member.databinding.DialogManualEnterBindingImpl;
import com.milevo.tosatcam_member.databinding.FragmentMainShopBindingImpl;
import com.milevo.tosatcam_member.databinding.FragmentMainShopBlankBindingImpl;
import com.milevo.tosatcam_member.databinding.FragmentMainShopDetailBindingImpl;
import com.milevo.tosatcam_member.databinding.FragmentNavigationDrawerBindingImpl;
import com.milevo.tosatcam_member.databinding.NActivitySettingBindingImpl;
import com.milevo.tosatcam_member.databinding.NActivitySettingPriBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderBoardEnterItemBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderCheckTextItemBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderCheckTextLineItemBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderMainShopPagerBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderNavigationDividerBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderNavigationHeaderBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderNavigationItemBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderNavigationShopItemBindingImpl;
import com.milevo.tosatcam_member.databinding.ViewholderRegisteredShopItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state is static and only read after class initialization, so instances carry no fields of
 * their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids; values 1 to 21 are this class's own compact indexes. SparseIntArray.get
   * returns 0 for a missing key, which is below every stored value, so 0 means the layout is not
   * handled here.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(21);
  static {
    // Each index must match its case in the getDataBinder switch; renumbering one entry without
    // its case would build the wrong binding or throw.
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.activity_intro, 1);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.activity_main, 2);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.activity_permission_check, 3);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.activity_permission_guide, 4);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.activity_registered_shop, 5);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.dialog_manual_enter, 6);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.fragment_main_shop, 7);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.fragment_main_shop_blank, 8);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.fragment_main_shop_detail, 9);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.fragment_navigation_drawer, 10);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.n_activity_setting, 11);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.n_activity_setting_pri, 12);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_board_enter_item, 13);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_check_text_item, 14);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_check_text_line_item, 15);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_main_shop_pager, 16);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_navigation_divider, 17);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_navigation_header, 18);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_navigation_item, 19);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_navigation_shop_item, 20);
    layoutIndexes.put(com.milevo.tosatcam_member.R.layout.viewholder_registered_shop_item, 21);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not in the table this is 0, so the if below is skipped and null is returned.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every layout handled here needs a tag on the root view; a null tag is rejected before the
      // switch, whatever the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with a layout/ prefix and _0 suffix.
      // Example: R.layout.fragment_main_shop maps to 7, and only the tag
      // layout/fragment_main_shop_0 yields a FragmentMainShopBindingImpl; any other tag throws.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(component, view);
          }
          // A wrong tag on a known layout fails with the received tag in the message rather than
          // returning null.
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_permission_check_0".equals(tag)) {
            return new ActivityPermissionCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission_check is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_permission_guide_0".equals(tag)) {
            return new ActivityPermissionGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission_guide is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_registered_shop_0".equals(tag)) {
            return new ActivityRegisteredShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registered_shop is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dialog_manual_enter_0".equals(tag)) {
            return new DialogManualEnterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_manual_enter is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_main_shop_0".equals(tag)) {
            return new FragmentMainShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_shop is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_main_shop_blank_0".equals(tag)) {
            return new FragmentMainShopBlankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_shop_blank is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_main_shop_detail_0".equals(tag)) {
            return new FragmentMainShopDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_shop_detail is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_navigation_drawer_0".equals(tag)) {
            return new FragmentNavigationDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_navigation_drawer is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/n_activity_setting_0".equals(tag)) {
            return new NActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for n_activity_setting is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/n_activity_setting_pri_0".equals(tag)) {
            return new NActivitySettingPriBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for n_activity_setting_pri is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/viewholder_board_enter_item_0".equals(tag)) {
            return new ViewholderBoardEnterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_board_enter_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/viewholder_check_text_item_0".equals(tag)) {
            return new ViewholderCheckTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_check_text_item is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/viewholder_check_text_line_item_0".equals(tag)) {
            return new ViewholderCheckTextLineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_check_text_line_item is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/viewholder_main_shop_pager_0".equals(tag)) {
            return new ViewholderMainShopPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_main_shop_pager is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/viewholder_navigation_divider_0".equals(tag)) {
            return new ViewholderNavigationDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_navigation_divider is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/viewholder_navigation_header_0".equals(tag)) {
            return new ViewholderNavigationHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_navigation_header is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/viewholder_navigation_item_0".equals(tag)) {
            return new ViewholderNavigationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_navigation_item is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/viewholder_navigation_shop_item_0".equals(tag)) {
            return new ViewholderNavigationShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_navigation_shop_item is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/viewholder_registered_shop_item_0".equals(tag)) {
            return new ViewholderRegisteredShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_registered_shop_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIndexes, since each of cases 1 to 21 either returns
    // or throws.
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view is tagged still ends in null;
      // only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: layout/activity_main_0 gives R.layout.activity_main, while layout/activity_main_1
    // is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids outside 0 to 4 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.milevo.toastcamui.DataBinderMapperImpl());
    return result;
  }
  /**
   * Holds the names of binding variable ids 0 to 4. Being a nested class, it is initialized on
   * first use, so the table is built only when convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activityViewModel");
      sKeys.put(2, "extraStreamViewModel");
      sKeys.put(3, "item");
      sKeys.put(4, "viewModel");
    }
  }
  /**
   * Reverse of the tag checks in getDataBinder, mapping each tag to its layout resource id. As a
   * nested class it is initialized on first use, so the map is built only when getLayoutId first
   * runs.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);
    static {
      // Each key must equal the tag accepted by the matching case in getDataBinder; otherwise a
      // tag resolved here would be rejected there.
      sKeys.put("layout/activity_intro_0", com.milevo.tosatcam_member.R.layout.activity_intro);
      sKeys.put("layout/activity_main_0", com.milevo.tosatcam_member.R.layout.activity_main);
      sKeys.put("layout/activity_permission_check_0", com.milevo.tosatcam_member.R.layout.activity_permission_check);
      sKeys.put("layout/activity_permission_guide_0", com.milevo.tosatcam_member.R.layout.activity_permission_guide);
      sKeys.put("layout/activity_registered_shop_0", com.milevo.tosatcam_member.R.layout.activity_registered_shop);
      sKeys.put("layout/dialog_manual_enter_0", com.milevo.tosatcam_member.R.layout.dialog_manual_enter);
      sKeys.put("layout/fragment_main_shop_0", com.milevo.tosatcam_member.R.layout.fragment_main_shop);
      sKeys.put("layout/fragment_main_shop_blank_0", com.milevo.tosatcam_member.R.layout.fragment_main_shop_blank);
      sKeys.put("layout/fragment_main_shop_detail_0", com.milevo.tosatcam_member.R.layout.fragment_main_shop_detail);
      sKeys.put("layout/fragment_navigation_drawer_0", com.milevo.tosatcam_member.R.layout.fragment_navigation_drawer);
      sKeys.put("layout/n_activity_setting_0", com.milevo.tosatcam_member.R.layout.n_activity_setting);
      sKeys.put("layout/n_activity_setting_pri_0", com.milevo.tosatcam_member.R.layout.n_activity_setting_pri);
      sKeys.put("layout/viewholder_board_enter_item_0", com.milevo.tosatcam_member.R.layout.viewholder_board_enter_item);
      sKeys.put("layout/viewholder_check_text_item_0", com.milevo.tosatcam_member.R.layout.viewholder_check_text_item);
      sKeys.put("layout/viewholder_check_text_line_item_0", com.milevo.tosatcam_member.R.layout.viewholder_check_text_line_item);
      sKeys.put("layout/viewholder_main_shop_pager_0", com.milevo.tosatcam_member.R.layout.viewholder_main_shop_pager);
      sKeys.put("layout/viewholder_navigation_divider_0", com.milevo.tosatcam_member.R.layout.viewholder_navigation_divider);
      sKeys.put("layout/viewholder_navigation_header_0", com.milevo.tosatcam_member.R.layout.viewholder_navigation_header);
      sKeys.put("layout/viewholder_navigation_item_0", com.milevo.tosatcam_member.R.layout.viewholder_navigation_item);
      sKeys.put("layout/viewholder_navigation_shop_item_0", com.milevo.tosatcam_member.R.layout.viewholder_navigation_shop_item);
      sKeys.put("layout/viewholder_registered_shop_item_0", com.milevo.tosatcam_member.R.layout.viewholder_registered_shop_item);
    }
  }
}
