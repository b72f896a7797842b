/*
 * Resolves this app's data binding layouts: given a layout resource id and its inflated root view,
 * it builds the matching binding object. It also answers two reverse questions: which layout a
 * root-view tag string names, and what name a binding variable id has. getDataBinder first maps
 * the resource id through INTERNAL_LAYOUT_ID_LOOKUP to a small local number, then checks the root
 * view's tag against the expected "layout/<name>_0" string before constructing the binding.
 * getLayoutId reads InnerLayoutIdLookup and convertBrIdToString reads InnerBrLookup; all three
 * tables are filled in static initializers and only read afterwards. collectDependencies hands
 * back mappers from three other modules, for layouts this one returns null for.
 */
package cn.solreren.cangcall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.solreren.cangcall.databinding.ActivityAboutBindingImpl;
import cn.solreren.cangcall.databinding.ActivityAccountInfoBindingImpl;
import cn.solreren.cangcall.databinding.ActivityAgoraCallBindingImpl;
import cn.solreren.cangcall.databinding.ActivityCallLogListBindingImpl;
import cn.solreren.cangcall.databinding.ActivityChangePwdBindingImpl;
import cn.solreren.cangcall.databinding.ActivityConsigneeListBindingImpl;
import cn.solreren.cangcall.databinding.ActivityContentAdBindingImpl;
import cn.solreren.cangcall.databinding.ActivityDialerBindingImpl;
import cn.solreren.cangcall.databinding.ActivityFindBindingImpl;
import cn.solreren.cangcall.databinding.ActivityFindPwdBindingImpl;
import cn.solreren.cangcall.databinding.ActivityHelpBindingImpl;
import cn.solreren.cangcall.databinding.ActivityKefu2BindingImpl;
import cn.solreren.cangcall.databinding.ActivityKefuBindingImpl;
import cn.solreren.cangcall.databinding.ActivityLauncherBindingImpl;
import cn.solreren.cangcall.databinding.ActivityLoginBindingImpl;
import cn.solreren.cangcall.databinding.ActivityManagementBindingImpl;
import cn.solreren.cangcall.databinding.ActivityMessageBindingImpl;
import cn.solreren.cangcall.databinding.ActivityMoreSettingsBindingImpl;
import cn.solreren.cangcall.databinding.ActivityMySmsDetailBindingImpl;
import cn.solreren.cangcall.databinding.ActivityNewKefuBindingImpl;
import cn.solreren.cangcall.databinding.ActivityNewsBindingImpl;
import cn.solreren.cangcall.databinding.ActivityOrderPayBindingImpl;
import cn.solreren.cangcall.databinding.ActivityPhonebookBindingImpl;
import cn.solreren.cangcall.databinding.ActivityProvicyBindingImpl;
import cn.solreren.cangcall.databinding.ActivityRechargeAlipayBindingImpl;
import cn.solreren.cangcall.databinding.ActivityRechargeBindingImpl;
import cn.solreren.cangcall.databinding.ActivityRechargeWxpayBindingImpl;
import cn.solreren.cangcall.databinding.ActivityRechargesBindingImpl;
import cn.solreren.cangcall.databinding.ActivityRecycleViewBindingImpl;
import cn.solreren.cangcall.databinding.ActivityRegisterBindingImpl;
import cn.solreren.cangcall.databinding.ActivitySelectContactBindingImpl;
import cn.solreren.cangcall.databinding.ActivitySystemNewsBindingImpl;
import cn.solreren.cangcall.databinding.ActivityUnregisterBindingImpl;
import cn.solreren.cangcall.databinding.ActivityVideoPlayBindingImpl;
import cn.solreren.cangcall.databinding.ActivityWebBindingImpl;
import cn.solreren.cangcall.databinding.ActivityWebviewBindingImpl;
import cn.solreren.cangcall.databinding.ActivityWxBindPhoneBindingImpl;
import cn.solreren.cangcall.databinding.AdapterCircleImageBindingImpl;
import cn.solreren.cangcall.databinding.AdapterConsigneeListBindingImpl;
import cn.solreren.cangcall.databinding.AdapterRechargeListBindingImpl;
import cn.solreren.cangcall.databinding.AdapterSelectContactBindingImpl;
import cn.solreren.cangcall.databinding.AdapterSendListBindingImpl;
import cn.solreren.cangcall.databinding.AdapterSmsDetailListBindingImpl;
import cn.solreren.cangcall.databinding.AdapterSmsPackageBindingImpl;
import cn.solreren.cangcall.databinding.AdapterSocialListBindingImpl;
import cn.solreren.cangcall.databinding.DialogOrderPlayBindingImpl;
import cn.solreren.cangcall.databinding.DialogVerifyAgreementBindingImpl;
import cn.solreren.cangcall.databinding.FragmentPassMessageBindingImpl;
import cn.solreren.cangcall.databinding.FragmentSendMessageBindingImpl;
import cn.solreren.cangcall.databinding.ListviewRechargeItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every instance behaves the same and all lookups go through static
 * tables. Each layout appears in three places that must agree: a local constant with its
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in getDataBinder with its tag string, and an
 * InnerLayoutIdLookup entry whose key is that same tag string.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 50, and each number is used by exactly one layout. They
   * must stay above zero because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as "not one of this module's layouts". They must also stay distinct, since two switch
   * cases sharing a constant value would not compile.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTINFO = 2;

  private static final int LAYOUT_ACTIVITYAGORACALL = 3;

  private static final int LAYOUT_ACTIVITYCALLLOGLIST = 4;

  private static final int LAYOUT_ACTIVITYCHANGEPWD = 5;

  private static final int LAYOUT_ACTIVITYCONSIGNEELIST = 6;

  private static final int LAYOUT_ACTIVITYCONTENTAD = 7;

  private static final int LAYOUT_ACTIVITYDIALER = 8;

  private static final int LAYOUT_ACTIVITYFIND = 9;

  private static final int LAYOUT_ACTIVITYFINDPWD = 10;

  private static final int LAYOUT_ACTIVITYHELP = 11;

  private static final int LAYOUT_ACTIVITYKEFU = 12;

  private static final int LAYOUT_ACTIVITYKEFU2 = 13;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 14;

  private static final int LAYOUT_ACTIVITYLOGIN = 15;

  private static final int LAYOUT_ACTIVITYMANAGEMENT = 16;

  private static final int LAYOUT_ACTIVITYMESSAGE = 17;

  private static final int LAYOUT_ACTIVITYMORESETTINGS = 18;

  private static final int LAYOUT_ACTIVITYMYSMSDETAIL = 19;

  private static final int LAYOUT_ACTIVITYNEWKEFU = 20;

  private static final int LAYOUT_ACTIVITYNEWS = 21;

  private static final int LAYOUT_ACTIVITYORDERPAY = 22;

  private static final int LAYOUT_ACTIVITYPHONEBOOK = 23;

  private static final int LAYOUT_ACTIVITYPROVICY = 24;

  private static final int LAYOUT_ACTIVITYRECHARGE = 25;

  private static final int LAYOUT_ACTIVITYRECHARGEALIPAY = 26;

  /**
   * The number matters, not where the constant is declared: ACTIVITYRECHARGES is 28 and
   * ACTIVITYRECHARGEWXPAY below is 27. Both the lookup table and the switch refer to them only by
   * name, so the declaration order has no effect.
   */
  private static final int LAYOUT_ACTIVITYRECHARGES = 28;

  private static final int LAYOUT_ACTIVITYRECHARGEWXPAY = 27;

  private static final int LAYOUT_ACTIVITYRECYCLEVIEW = 29;

  private static final int LAYOUT_ACTIVITYREGISTER = 30;

  private static final int LAYOUT_ACTIVITYSELECTCONTACT = 31;

  private static final int LAYOUT_ACTIVITYSYSTEMNEWS = 32;

  private static final int LAYOUT_ACTIVITYUNREGISTER = 33;

  private static final int LAYOUT_ACTIVITYVIDEOPLAY = 34;

  private static final int LAYOUT_ACTIVITYWEB = 35;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 36;

  private static final int LAYOUT_ACTIVITYWXBINDPHONE = 37;

  /**
   * From here the constants cover layouts prefixed adapter_, then dialog_, fragment_ and one
   * listview_ layout. The prefix changes nothing in how they are resolved; they go through the
   * same lookup and switch as the activity layouts.
   */
  private static final int LAYOUT_ADAPTERCIRCLEIMAGE = 38;

  private static final int LAYOUT_ADAPTERCONSIGNEELIST = 39;

  private static final int LAYOUT_ADAPTERRECHARGELIST = 40;

  private static final int LAYOUT_ADAPTERSELECTCONTACT = 41;

  private static final int LAYOUT_ADAPTERSENDLIST = 42;

  private static final int LAYOUT_ADAPTERSMSDETAILLIST = 43;

  private static final int LAYOUT_ADAPTERSMSPACKAGE = 44;

  private static final int LAYOUT_ADAPTERSOCIALLIST = 45;

  private static final int LAYOUT_DIALOGORDERPLAY = 46;

  private static final int LAYOUT_DIALOGVERIFYAGREEMENT = 47;

  private static final int LAYOUT_FRAGMENTPASSMESSAGE = 48;

  private static final int LAYOUT_FRAGMENTSENDMESSAGE = 49;

  /**
   * The highest number, 50, equals the count of layouts, which is also the initial capacity given
   * to both the id table below and the tag table in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_LISTVIEWRECHARGEITEM = 50;

  /**
   * Keyed by the app's R.layout resource id, holding the local number above. The capacity of 50
   * matches the 50 entries, so the puts in the static block fit without further allocation. The
   * table is written only during class initialization.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // Runs once, when the class is first initialized, before any getDataBinder call can read the
    // table. Example: R.layout.activity_about is put with 1, so a later
    // get(R.layout.activity_about) yields LAYOUT_ACTIVITYABOUT. An R.layout id with no put here
    // resolves to 0 and is treated as belonging to another module.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_account_info, LAYOUT_ACTIVITYACCOUNTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_agora_call, LAYOUT_ACTIVITYAGORACALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_call_log_list, LAYOUT_ACTIVITYCALLLOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_change_pwd, LAYOUT_ACTIVITYCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_consignee_list, LAYOUT_ACTIVITYCONSIGNEELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_content_ad, LAYOUT_ACTIVITYCONTENTAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_dialer, LAYOUT_ACTIVITYDIALER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_find, LAYOUT_ACTIVITYFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_find_pwd, LAYOUT_ACTIVITYFINDPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_kefu, LAYOUT_ACTIVITYKEFU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_kefu2, LAYOUT_ACTIVITYKEFU2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_management, LAYOUT_ACTIVITYMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_more_settings, LAYOUT_ACTIVITYMORESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_my_sms_detail, LAYOUT_ACTIVITYMYSMSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_new_kefu, LAYOUT_ACTIVITYNEWKEFU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_news, LAYOUT_ACTIVITYNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_order_pay, LAYOUT_ACTIVITYORDERPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_phonebook, LAYOUT_ACTIVITYPHONEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_provicy, LAYOUT_ACTIVITYPROVICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_recharge_alipay, LAYOUT_ACTIVITYRECHARGEALIPAY);
    // The alipay entry takes 26, wxpay 27 and recharges 28. The puts use constant names, so their
    // order here does not need to follow the numbers.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_recharge_wxpay, LAYOUT_ACTIVITYRECHARGEWXPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_recharges, LAYOUT_ACTIVITYRECHARGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_recycle_view, LAYOUT_ACTIVITYRECYCLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_select_contact, LAYOUT_ACTIVITYSELECTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_system_news, LAYOUT_ACTIVITYSYSTEMNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_unregister, LAYOUT_ACTIVITYUNREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_video_play, LAYOUT_ACTIVITYVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.activity_wx_bind_phone, LAYOUT_ACTIVITYWXBINDPHONE);
    // Item, dialog and fragment layouts are registered exactly like the activity layouts; nothing
    // in getDataBinder depends on the kind of layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_circle_image, LAYOUT_ADAPTERCIRCLEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_consignee_list, LAYOUT_ADAPTERCONSIGNEELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_recharge_list, LAYOUT_ADAPTERRECHARGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_select_contact, LAYOUT_ADAPTERSELECTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_send_list, LAYOUT_ADAPTERSENDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_sms_detail_list, LAYOUT_ADAPTERSMSDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_sms_package, LAYOUT_ADAPTERSMSPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.adapter_social_list, LAYOUT_ADAPTERSOCIALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.dialog_order_play, LAYOUT_DIALOGORDERPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.dialog_verify_agreement, LAYOUT_DIALOGVERIFYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.fragment_pass_message, LAYOUT_FRAGMENTPASSMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.fragment_send_message, LAYOUT_FRAGMENTSENDMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.solreren.cangcall.R.layout.listview_recharge_item, LAYOUT_LISTVIEWRECHARGEITEM);
  }

  /**
   * Builds the binding for a single inflated root view. Returns null when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP, which leaves that layout to another mapper. Throws when the layout
   * is known but the view's tag is missing or differs from the string expected for that layout.
   * component is passed unchanged to the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id to the local number. Example: passing R.layout.activity_login
    // returns 15; an id from another module returns the SparseIntArray default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a known layout goes on. A result of 0 skips straight to the final return null, so an
    // unknown id never touches the view or its tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared as an Object in each case below; no cast is made.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to any case. Throwing here,
      // rather than returning null, keeps this error separate from the unknown-layout result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string, "layout/" plus the layout name plus
      // "_0", and constructs that layout's binding class on a match. Every case either returns or
      // throws, so no case falls through to the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // The literal is on the left of equals, so a tag that is not a String, such as an
          // Integer, fails the comparison and reaches the throw below instead of causing a
          // ClassCastException. Example: a root view of activity_about tagged
          // "layout/activity_about_0" gets an ActivityAboutBindingImpl.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // A tag that is present but different ends up here, for example "layout/activity_help_0"
          // passed with R.layout.activity_about's id. The message names the expected layout and
          // echoes the received tag.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTINFO: {
          if ("layout/activity_account_info_0".equals(tag)) {
            return new ActivityAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAGORACALL: {
          if ("layout/activity_agora_call_0".equals(tag)) {
            return new ActivityAgoraCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agora_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLLOGLIST: {
          if ("layout/activity_call_log_list_0".equals(tag)) {
            return new ActivityCallLogListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_log_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPWD: {
          if ("layout/activity_change_pwd_0".equals(tag)) {
            return new ActivityChangePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONSIGNEELIST: {
          if ("layout/activity_consignee_list_0".equals(tag)) {
            return new ActivityConsigneeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_consignee_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTENTAD: {
          if ("layout/activity_content_ad_0".equals(tag)) {
            return new ActivityContentAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_content_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALER: {
          if ("layout/activity_dialer_0".equals(tag)) {
            return new ActivityDialerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFIND: {
          if ("layout/activity_find_0".equals(tag)) {
            return new ActivityFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINDPWD: {
          if ("layout/activity_find_pwd_0".equals(tag)) {
            return new ActivityFindPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELP: {
          if ("layout/activity_help_0".equals(tag)) {
            return new ActivityHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEFU: {
          if ("layout/activity_kefu_0".equals(tag)) {
            return new ActivityKefuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kefu is invalid. Received: " + tag);
        }
        // activity_kefu and activity_kefu2 are separate layouts with their own numbers, 12 and 13,
        // and their own tag strings. The trailing "_0" is appended after the full name, so "2"
        // belongs to the name here.
        case  LAYOUT_ACTIVITYKEFU2: {
          if ("layout/activity_kefu2_0".equals(tag)) {
            return new ActivityKefu2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kefu2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGEMENT: {
          if ("layout/activity_management_0".equals(tag)) {
            return new ActivityManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_management is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMORESETTINGS: {
          if ("layout/activity_more_settings_0".equals(tag)) {
            return new ActivityMoreSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYSMSDETAIL: {
          if ("layout/activity_my_sms_detail_0".equals(tag)) {
            return new ActivityMySmsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_sms_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWKEFU: {
          if ("layout/activity_new_kefu_0".equals(tag)) {
            return new ActivityNewKefuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_kefu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWS: {
          if ("layout/activity_news_0".equals(tag)) {
            return new ActivityNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERPAY: {
          if ("layout/activity_order_pay_0".equals(tag)) {
            return new ActivityOrderPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONEBOOK: {
          if ("layout/activity_phonebook_0".equals(tag)) {
            return new ActivityPhonebookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phonebook is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROVICY: {
          if ("layout/activity_provicy_0".equals(tag)) {
            return new ActivityProvicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_provicy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGEALIPAY: {
          if ("layout/activity_recharge_alipay_0".equals(tag)) {
            return new ActivityRechargeAlipayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_alipay is invalid. Received: " + tag);
        }
        // The wxpay case (27) comes before the recharges case (28); the order of cases in a switch
        // does not change which case is taken.
        case  LAYOUT_ACTIVITYRECHARGEWXPAY: {
          if ("layout/activity_recharge_wxpay_0".equals(tag)) {
            return new ActivityRechargeWxpayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_wxpay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGES: {
          if ("layout/activity_recharges_0".equals(tag)) {
            return new ActivityRechargesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharges is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECYCLEVIEW: {
          if ("layout/activity_recycle_view_0".equals(tag)) {
            return new ActivityRecycleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recycle_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCONTACT: {
          if ("layout/activity_select_contact_0".equals(tag)) {
            return new ActivitySelectContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYSTEMNEWS: {
          if ("layout/activity_system_news_0".equals(tag)) {
            return new ActivitySystemNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNREGISTER: {
          if ("layout/activity_unregister_0".equals(tag)) {
            return new ActivityUnregisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unregister is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAY: {
          if ("layout/activity_video_play_0".equals(tag)) {
            return new ActivityVideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWXBINDPHONE: {
          if ("layout/activity_wx_bind_phone_0".equals(tag)) {
            return new ActivityWxBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wx_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCIRCLEIMAGE: {
          if ("layout/adapter_circle_image_0".equals(tag)) {
            return new AdapterCircleImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_circle_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCONSIGNEELIST: {
          if ("layout/adapter_consignee_list_0".equals(tag)) {
            return new AdapterConsigneeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_consignee_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECHARGELIST: {
          if ("layout/adapter_recharge_list_0".equals(tag)) {
            return new AdapterRechargeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recharge_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSELECTCONTACT: {
          if ("layout/adapter_select_contact_0".equals(tag)) {
            return new AdapterSelectContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_select_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSENDLIST: {
          if ("layout/adapter_send_list_0".equals(tag)) {
            return new AdapterSendListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_send_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSMSDETAILLIST: {
          if ("layout/adapter_sms_detail_list_0".equals(tag)) {
            return new AdapterSmsDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_sms_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSMSPACKAGE: {
          if ("layout/adapter_sms_package_0".equals(tag)) {
            return new AdapterSmsPackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_sms_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSOCIALLIST: {
          if ("layout/adapter_social_list_0".equals(tag)) {
            return new AdapterSocialListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_social_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGORDERPLAY: {
          if ("layout/dialog_order_play_0".equals(tag)) {
            return new DialogOrderPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_order_play is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVERIFYAGREEMENT: {
          if ("layout/dialog_verify_agreement_0".equals(tag)) {
            return new DialogVerifyAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_verify_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSMESSAGE: {
          if ("layout/fragment_pass_message_0".equals(tag)) {
            return new FragmentPassMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pass_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDMESSAGE: {
          if ("layout/fragment_send_message_0".equals(tag)) {
            return new FragmentSendMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_send_message is invalid. Received: " + tag);
        }
        // Last case, number 50. A new layout needs its own case here, using the same tag string as
        // its InnerLayoutIdLookup key. Otherwise a known id with no case would leave the switch
        // and return null.
        case  LAYOUT_LISTVIEWRECHARGEITEM: {
          if ("layout/listview_recharge_item_0".equals(tag)) {
            return new ListviewRechargeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listview_recharge_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids missing from INTERNAL_LAYOUT_ID_LOOKUP, and also for a known id whose number
    // has no case in the switch.
    return null;
  }

  /**
   * Counterpart for a layout whose root is a set of views. A null or empty array returns null
   * before any lookup, and only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning here keeps views[0] below from being read on a null or empty array, which would
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a known layout with an untagged first view throws rather
        // than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so for any of this module's layouts whose first view is
      // tagged, control passes through and the method returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Converts a root-view tag string back to its R.layout id, using the tag strings the switch in
   * getDataBinder compares against.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly. 0 is also the result for any unknown tag, so callers cannot
    // tell these two cases apart.
    if (tag == null) {
      return 0;
    }
    // Exact, case-sensitive match on the whole string. Example: "layout/activity_login_0" yields
    // R.layout.activity_login, while "layout/activity_login" without the suffix finds nothing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before auto-unboxing, which would otherwise throw a
    // NullPointerException for an unknown tag; unknown tags map to 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a binding variable id from InnerBrLookup. Example: 2 yields "dto". Ids
   * outside 0 to 3 return null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first access to InnerBrLookup here triggers its static initializer, so the name table is
    // built only when a name is first requested.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list on each call, holding new instances of three other modules' mappers; the
   * capacity of 3 matches the three adds. These cover layouts whose ids are absent here, for which
   * getDataBinder returns null.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Both of these and the one above are written with fully qualified names because they share
    // the simple name DataBinderMapperImpl with this class, so they cannot be imported.
    result.add(new com.tzh.mylibrary.DataBinderMapperImpl());
    result.add(new com.zaldalor.mylibrary.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to their names. As a nested static class, it is initialized by the
   * JVM only on first use, so the table is filled lazily and exactly once, even with concurrent
   * callers.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // The table holds the ids 0 to 3, matching its capacity of 4. Any id not put here makes
      // convertBrIdToString return null.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "dto");
      sKeys.put(3, "fragment");
    }
  }

  /**
   * Reverse of the getDataBinder cases: it maps each tag string to its R.layout id and is read
   * only by getLayoutId. Like InnerBrLookup, it is built on first access; it holds 50 entries, one
   * per layout constant above.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // Each key must equal, character for character, the literal compared in the matching switch
      // case. A mismatch would make getLayoutId return 0 for a tag that getDataBinder accepts.
      // Example: "layout/activity_about_0" maps to R.layout.activity_about, which
      // INTERNAL_LAYOUT_ID_LOOKUP in turn maps to 1.
      sKeys.put("layout/activity_about_0", cn.solreren.cangcall.R.layout.activity_about);
      sKeys.put("layout/activity_account_info_0", cn.solreren.cangcall.R.layout.activity_account_info);
      sKeys.put("layout/activity_agora_call_0", cn.solreren.cangcall.R.layout.activity_agora_call);
      sKeys.put("layout/activity_call_log_list_0", cn.solreren.cangcall.R.layout.activity_call_log_list);
      sKeys.put("layout/activity_change_pwd_0", cn.solreren.cangcall.R.layout.activity_change_pwd);
      sKeys.put("layout/activity_consignee_list_0", cn.solreren.cangcall.R.layout.activity_consignee_list);
      sKeys.put("layout/activity_content_ad_0", cn.solreren.cangcall.R.layout.activity_content_ad);
      sKeys.put("layout/activity_dialer_0", cn.solreren.cangcall.R.layout.activity_dialer);
      sKeys.put("layout/activity_find_0", cn.solreren.cangcall.R.layout.activity_find);
      sKeys.put("layout/activity_find_pwd_0", cn.solreren.cangcall.R.layout.activity_find_pwd);
      sKeys.put("layout/activity_help_0", cn.solreren.cangcall.R.layout.activity_help);
      sKeys.put("layout/activity_kefu_0", cn.solreren.cangcall.R.layout.activity_kefu);
      sKeys.put("layout/activity_kefu2_0", cn.solreren.cangcall.R.layout.activity_kefu2);
      sKeys.put("layout/activity_launcher_0", cn.solreren.cangcall.R.layout.activity_launcher);
      sKeys.put("layout/activity_login_0", cn.solreren.cangcall.R.layout.activity_login);
      sKeys.put("layout/activity_management_0", cn.solreren.cangcall.R.layout.activity_management);
      sKeys.put("layout/activity_message_0", cn.solreren.cangcall.R.layout.activity_message);
      sKeys.put("layout/activity_more_settings_0", cn.solreren.cangcall.R.layout.activity_more_settings);
      sKeys.put("layout/activity_my_sms_detail_0", cn.solreren.cangcall.R.layout.activity_my_sms_detail);
      sKeys.put("layout/activity_new_kefu_0", cn.solreren.cangcall.R.layout.activity_new_kefu);
      sKeys.put("layout/activity_news_0", cn.solreren.cangcall.R.layout.activity_news);
      sKeys.put("layout/activity_order_pay_0", cn.solreren.cangcall.R.layout.activity_order_pay);
      sKeys.put("layout/activity_phonebook_0", cn.solreren.cangcall.R.layout.activity_phonebook);
      sKeys.put("layout/activity_provicy_0", cn.solreren.cangcall.R.layout.activity_provicy);
      sKeys.put("layout/activity_recharge_0", cn.solreren.cangcall.R.layout.activity_recharge);
      sKeys.put("layout/activity_recharge_alipay_0", cn.solreren.cangcall.R.layout.activity_recharge_alipay);
      sKeys.put("layout/activity_recharge_wxpay_0", cn.solreren.cangcall.R.layout.activity_recharge_wxpay);
      sKeys.put("layout/activity_recharges_0", cn.solreren.cangcall.R.layout.activity_recharges);
      sKeys.put("layout/activity_recycle_view_0", cn.solreren.cangcall.R.layout.activity_recycle_view);
      sKeys.put("layout/activity_register_0", cn.solreren.cangcall.R.layout.activity_register);
      sKeys.put("layout/activity_select_contact_0", cn.solreren.cangcall.R.layout.activity_select_contact);
      sKeys.put("layout/activity_system_news_0", cn.solreren.cangcall.R.layout.activity_system_news);
      sKeys.put("layout/activity_unregister_0", cn.solreren.cangcall.R.layout.activity_unregister);
      sKeys.put("layout/activity_video_play_0", cn.solreren.cangcall.R.layout.activity_video_play);
      sKeys.put("layout/activity_web_0", cn.solreren.cangcall.R.layout.activity_web);
      sKeys.put("layout/activity_webview_0", cn.solreren.cangcall.R.layout.activity_webview);
      sKeys.put("layout/activity_wx_bind_phone_0", cn.solreren.cangcall.R.layout.activity_wx_bind_phone);
      sKeys.put("layout/adapter_circle_image_0", cn.solreren.cangcall.R.layout.adapter_circle_image);
      sKeys.put("layout/adapter_consignee_list_0", cn.solreren.cangcall.R.layout.adapter_consignee_list);
      sKeys.put("layout/adapter_recharge_list_0", cn.solreren.cangcall.R.layout.adapter_recharge_list);
      sKeys.put("layout/adapter_select_contact_0", cn.solreren.cangcall.R.layout.adapter_select_contact);
      sKeys.put("layout/adapter_send_list_0", cn.solreren.cangcall.R.layout.adapter_send_list);
      sKeys.put("layout/adapter_sms_detail_list_0", cn.solreren.cangcall.R.layout.adapter_sms_detail_list);
      sKeys.put("layout/adapter_sms_package_0", cn.solreren.cangcall.R.layout.adapter_sms_package);
      sKeys.put("layout/adapter_social_list_0", cn.solreren.cangcall.R.layout.adapter_social_list);
      sKeys.put("layout/dialog_order_play_0", cn.solreren.cangcall.R.layout.dialog_order_play);
      sKeys.put("layout/dialog_verify_agreement_0", cn.solreren.cangcall.R.layout.dialog_verify_agreement);
      sKeys.put("layout/fragment_pass_message_0", cn.solreren.cangcall.R.layout.fragment_pass_message);
      sKeys.put("layout/fragment_send_message_0", cn.solreren.cangcall.R.layout.fragment_send_message);
      // Last of the 50 entries; the set of keys here equals the set of tag strings accepted by the
      // switch in getDataBinder.
      sKeys.put("layout/listview_recharge_item_0", cn.solreren.cangcall.R.layout.listview_recharge_item);
    }
  }
}
