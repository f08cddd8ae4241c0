/*
 * Turns user actions, page views and device facts into named analytics events. Most methods build
 * an optional HashMap of properties keyed by the PROP_ constants, write a debug line through
 * Logger.debug under the tag "EventReport", then pass the event name and map to
 * RangersAppLogHelper.reportEvent. A few reporters keep state between calls: two punch events are
 * limited to one per day by timestamps in ActivityTimer, and the coin and ticket threshold events
 * are limited to one per tier by flags in LuckyHealthPrefs. Pure helpers sort a login's elapsed
 * time into a numbered bucket and round coin or ticket amounts up to a fixed tier before those
 * values go into a map. All members are static and the class holds no mutable fields, so calls can
 * be made in any order from any caller holding a Context.
 */
package app.event;

import android.content.Context;
import android.os.Build;

import bs.d5.ActivityUtils.ActivityTimer;
import bs.d5.LuckyHealthPrefs;
import bs.o6.AccessibilityServices;
import bs.o6.RomInfo;
import app.util.DateUtils;
import bs.offerwall5.Logger;

import com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper;
import com.lannera.step.water.reminder.money.sweat.user.LoginType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stateless holder of static reporters; the fields below are compile-time string constants naming
 * events and the property keys that go with them.
 */
public class EventReporter {

    /**
     * Screen-view event names; the matching reporters send them with no property map.
     */
    private static final String EVENT_STEP_PAGE_SHOW = "o_steppage_show";
    private static final String EVENT_DRINK_PAGE_SHOW = "o_drinkwaterpage_show";
    private static final String EVENT_HEALTH_PAGE_SHOW = "o_health_show";
    private static final String EVENT_CASH_PAGE_SHOW = "o_makemoneypage_show";
    private static final String EVENT_MY_PAGE_SHOW = "o_mypage_show";
    private static final String EVENT_HOME_PAGE_SHOW = "o_homePage";
    private static final String EVENT_INTER_AD_SHOW = "o_interad_show";
    private static final String EVENT_REWARD_POP_SHOW = "o_rewardpopup_show";
    private static final String EVENT_REWARD_POP_CLICK = "o_rewardpopup_click";

    // 注意, 这里看着虽然是OfferWallDailyInstall相关的事件, 但实际用于Punch活动
    private static final String EVENT_OFFERWALL_DI_SHOW = "o_punchactive_show";
    /**
     * Each of these except the hide event is sent with one int under the "double" key; the
     * parameter is named duration in every such reporter.
     */
    private static final String EVENT_OFFERWALL_DI_INSTALLED = "o_punchactive_taskfinish";
    private static final String EVENT_OFFERWALL_DI_REWARDED = "o_punchactive_get";
    private static final String EVENT_OFFERWALL_DI_HIDE = "o_punchactive_hide";
    private static final String EVENT_OFFERWALL_DI_READY = "o_punchactive_ready";
    private static final String EVENT_OFFERWALL_DI_GO = "o_punchactive_click";

    /**
     * The 01 show/click pair goes out bare, while the other pair carries a stage int from the
     * caller.
     */
    private static final String EVENT_NEWBIE_01_ENTRANCE_SHOW = "o_newbiewithdraw01_entrance_show";
    private static final String EVENT_NEWBIE_02_ENTRANCE_SHOW = "o_newbiewithdraw_entrance_show";
    private static final String EVENT_NEWBIE_01_ENTRANCE_CLICK = "o_newbiewithdraw01_entrance_click";
    private static final String EVENT_NEWBIE_02_ENTRANCE_CLICK = "o_newbiewithdraw_entrance_click";

    /**
     * Both cash-task events carry the same three properties: task_id (String), task_type and
     * task_state (ints).
     */
    private static final String EVENT_CASH_TASK_SHOW = "o_makemoneypage_task_show";
    private static final String EVENT_CASH_TASK_CLICK = "o_makemoneypage_task_click";

    /**
     * Sent by reportOfferWallShow and reportOfferWallClick; the show event is also sent with no
     * stage by the no-argument overload, so a stage property may be absent on it.
     */
    private static final String EVENT_OFFERWALL_SHOW = "o_offerwall_show";
    private static final String EVENT_OFFERWALL_CLICK = "o_offerwall_click";
	
	/**
	 * Start-page show and click are sent without properties.
	 */
	private static final String EVENT_APP_START_PAGE_SHOW = "o_startpage_show";
    private static final String EVENT_APP_START_PAGE_CLICK = "o_startpage_click";

    /**
     * All three habit-duration events carry an advertiser name and a long offer id.
     */
    private static final String EVENT_HABIT_USE_TIME_TASK_SHOW = "o_punchin_duration_show";
    private static final String EVENT_HABIT_USE_TIME_TASK_CLICK = "o_punchin_duration_click";
    private static final String EVENT_HABIT_USE_TIME_TASK_FINISH = "o_punchin_duration_finish";
    private static final String EVENT_DRINK_PROGRESS_REWARD_CLICK = "o_drinkprogressreward_click";
    private static final String EVENT_STEP_PROGRESS_REWARD_CLICK = "o_stepprogressreward_click";

    /**
     * Carries a stage int, like the newbie entrance events.
     */
    private static final String EVENT_WITHDRAW_ENTRANCE_CLICK = "o_withdrawentrance_click";

    /**
     * The login event collects account type, a duration bucket, a numeric result and, on failure,
     * a message; see reportLogin for how they are filled.
     */
    private static final String EVENT_LOG_IN = "p_login";
    private static final String EVENT_METAUSER_LOG_IN_FAILED = "o_metauserregister_fail";

    /**
     * The popup click event carries the caller's text under the amount key; the withdraw-1 event
     * carries an int under click_value; the rest go out bare.
     */
    private static final String EVENT_NEWBIE_POPUP_SHOW = "o_newbiewithdraw_10xpopup_show";
    private static final String EVENT_NEWBIE_POPUP_CLOSE = "o_newbiewithdraw_10xpopup_close";
    private static final String EVENT_NEWBIE_POPUP_CLICK = "o_newbiewithdraw_10xpopup_click";
    private static final String EVENT_NEWBIE_POPUP_PAGE_SHOW = "o_newbiewithdraw_10xpage_show";
    private static final String EVENT_NEWBIE_POPUP_PAGE_WITHDRAW_1 = "o_newbiewithdraw_10xpage_withdraw1";
    private static final String EVENT_NOCHANCE_POPUP_SHOW = "o_withdraw_nochancepopup_show";

    /**
     * Sent with the caller's source string under open_source.
     */
    private static final String EVENT_OPEN_APP = "o_openapp";

    /**
     * The three double-popup events go out without properties.
     */
    private static final String EVENT_OFFERWALL_DOUBLE_POPUP_SHOW = "o_punchactive_double_popup_show";
    private static final String EVENT_OFFERWALL_DOUBLE_POPUP_CLOSE = "o_punchactive_double_popup_close";
    private static final String EVENT_OFFERWALL_DOUBLE_POPUP_CLICK = "o_punchactive_double_popup_click";

    /**
     * Both revenue events carry a double value and a currency string under the same two keys.
     */
    private static final String EVENT_AD_IMPRESSION_REVENUE = "Ad_Impression_Revenue";
    private static final String EVENT_TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001";

    /**
     * These three are sent bare, each by its own reporter.
     */
    private static final String EVENT_ADVERTISER_INSTALL_2 = "o_advertiser_install2";
    private static final String EVENT_FB_WITHDRAW_1 = "o_newbiewithdraw_withdraw1_success";
    private static final String EVENT_FB_WITHDRAW_01 = "o_newbiewithdraw_withdraw01_success";

    /**
     * Group-activity banner, page, join and exchange events, all sent without properties.
     */
    private static final String EVENT_TELE_ENTRANCE_SHOW = "o_groupactivity_banner_show";
    private static final String EVENT_TELE_ENTRANCE_CLICK = "o_groupactivity_banner_click";
    private static final String EVENT_TELE_PAGE_SHOW = "o_groupactivity_page_show";
    private static final String EVENT_TELE_JOIN = "o_groupactivity_joinbutton_click";
    private static final String EVENT_TELE_EXCHANGE = "o_groupactivity_exchangebutton_click";
    private static final String EVENT_TELE_EXCHANGE_SUCCESS = "o_groupactivity_exchange_success";

    /**
     * The push send and click events carry a type string; the two gear events carry amount and
     * task_id as Strings.
     */
    private static final String EVENT_STEP_NOTIFICATION_SEND = "o_livepush_send";
    private static final String EVENT_STEP_NOTIFICATION_CLICK = "o_livepush_click";
    private static final String EVENT_WITHDRAW_GEAR_SHOW = "o_withdrawpage_gear_show";
    private static final String EVENT_WITHDRAW_GEAR_CLICK = "o_withdrawpage_gear_click";
    /**
     * Every ox_ withdraw event except the close one carries the task_id passed in.
     */
    private static final String EVENT_WITHDRAW_SUBMIT_SHOW = "ox_h5withdraw_submit_show";
    private static final String EVENT_WITHDRAW_MESSAGE_INPUT_FOCUS = "ox_h5withdraw_message_input_focus";
    private static final String EVENT_WITHDRAW_MESSAGE_INPUT = "ox_h5withdraw_message_input";
    private static final String EVENT_WITHDRAW_SUBMIT_CLICK = "ox_h5withdraw_submit_click";
    private static final String EVENT_WITHDRAW_SUBMIT_CLOSE = "ox_h5withdraw_submit_close";
    private static final String EVENT_WITHDRAW_FAILED = "ox_h5withdraw_withdraw_failed";

    /**
     * The withdraw success event adds a float amount next to task_id; the rate and login-popup
     * events are bare.
     */
    private static final String EVENT_GP_REVIEW_SHOW = "o_gprate_show";
    private static final String EVENT_GP_REVIEW_CLICK = "o_gprate_click";
    private static final String EVENT_WITHDRAW_SUCCESS = "o_h5_withdraw_success";
    private static final String EVENT_LOGIN_POPUP_SHOW = "o_loggooglepopup_show";
    private static final String EVENT_LOGIN_POPUP_CLICK = "o_loggooglepopup_click";
    private static final String EVENT_LOGIN_POPUP_CLOSE = "o_loggooglepopup_close";
    private static final String EVENT_DRINK_FULL_CLICK = "o_drinkwater_full_click";
    private static final String EVENT_DRINK_HALF_CLICK = "o_drinkwater_half_click";

    /**
     * Invitation events; only the entry show and click events take a property, the entry_type
     * string.
     */
    private static final String EVENT_INVITE_BIND_SUCCESS = "o_invitation_invitess_success";
    private static final String EVENT_INVITE_INVESTSTASK_FINISH = "o_invitation_invitesstask_finish";
    private static final String EVENT_INVITE_REWARD_RECEIVE = "o_invitation_rewardbutton_click";
    private static final String EVENT_INVITE_ENTRANCE_SHOW = "o_invitation_entry_show";
    private static final String EVENT_INVITE_ENTRANCE_CLICK = "o_invitation_entry_click";
    private static final String EVENT_INVITE_SHARE = "o_invitation_invitebutton_click";
    private static final String EVENT_INVITE_PAGE_SHOW = "o_invitation_page_show";
    private static final String EVENT_CASH_ENTRANCE_CLICK = "o_makemoneytab_click";
    private static final String EVENT_HEALTH_TAB_CLICK = "o_healthtab_click";
    private static final String EVENT_ME_ENTRANCE_CLICK = "o_metab_click";

    /**
     * The punch-in click carries a name; the guide events are sent bare except the coin one, which
     * carries a multiple.
     */
    private static final String EVENT_PUNCH_IN_CLICK = "o_punchin_click";
    private static final String EVENT_DRINK_GETCOIN = "o_guide_getcoin";
    private static final String EVENT_STEP_FEATURE = "o_guide_walkfeature";
    private static final String EVENT_DRINK_WATER_FEATURE = "o_guide_waterfeature";
    private static final String EVENT_HEALTH_VALUE_FEATURE = "o_guide_healthvaluefeature";

    private static final String EVENT_USER_INFO_EDIT_CLICK = "o_mypage_detailentrance_click";

    /**
     * Only the cup-size select event has a property: the chosen capacity under the value key.
     */
    private static final String EVENT_DRINK_RECORD_CLICK = "o_drinkwaterpage_recordentrance_click";
    private static final String EVENT_CUP_CAPACITY_CLICK = "o_drinkwaterpage_onemax_click";
    private static final String EVENT_CUP_CAPACITY_SET = "o_drinkwaterpage_onemax_select";
    private static final String EVENT_DRINK_RECORD_DELETE = "o_drinkwaterpage_record_delete";
    private static final String EVENT_DRINK_2 = "o_drinkwatertimes_2";

    /**
     * Information-page events all carry an int under show_step; the gender select event adds a
     * gender int.
     */
    private static final String EVENT_USER_INFO_SHOW = "o_informationpage_show";
    private static final String EVENT_USER_INFO_GENDER_SELECT = "o_informationpage_gender_select";
    private static final String EVENT_USER_INFO_CONFIRM = "o_informationpage_confirm";

    /**
     * The two reach events are sent once per tier; the collect event is sent on each call with a
     * mode int.
     */
    private static final String EVENT_REACH_COIN_VALUE = "o_coin_reach";
    private static final String EVENT_REACH_TICKET_VALUE = "o_ticket_reach";
    private static final String EVENT_COIN_COLLECT = "o_coin_collect";

    /**
     * Several keys below share one wire name: PROP_NAME and PROP_ROM_NAME are both "name",
     * PROP_MESSAGE, PROP_BLOCK_USER_REASON and PROP_RADIO_VERSION are all "msg", and
     * PROP_INSTALLER and PROP_PACKAGE_NAME are both "package_name", so changing one constant's
     * value splits a key that is shared today.
     */
    private static final String PROP_MULTIPLE = "multiple";
    private static final String PROP_DOUBLE = "double";
    /**
     * Written by both the coin and the ticket reach events, holding the tier rather than the raw
     * amount.
     */
    private static final String PROP_COIN = "reach_value";
    private static final String PROP_MODE = "mode";
    private static final String PROP_SOURCE = "source";
    private static final String PROP_STAGE = "stage";
    private static final String PROP_GENDER = "gender";
    private static final String PROP_STEP = "show_step";
    private static final String PROP_ID_STRING = "id_string";
    private static final String PROP_VALUE_STRING = "value";
    private static final String PROP_NAME = "name";
    private static final String PROP_ADNAME = "advertiser";
    private static final String PROP_OFFERID = "offerid";
    private static final String PROP_DURATION = "duration";
    private static final String PROP_STATUS = "status";
    private static final String PROP_CLICK_VALUE = "click_value";
    private static final String PROP_MESSAGE = "msg";
    /**
     * Holds the login result code (1 or 2) and the offer-wall failure code; reportMetaLoginFail
     * writes the same key through a literal "res".
     */
    private static final String PROP_REASON = "res";
    /**
     * Used for the installer in the block-user event; reportInstaller writes the same string
     * through PROP_PACKAGE_NAME.
     */
    private static final String PROP_INSTALLER = "package_name";
    private static final String PROP_REVENUE_VALUE = "revenue_value";
    private static final String PROP_REVENUE_CURRENCY = "revenue_currency";
    private static final String PROP_TYPE = "type";
    private static final String PROP_TASK_ID = "task_id";
    private static final String PROP_AMOUNT = "amount";
    private static final String PROP_ENTRY_TYPE = "entry_type";
    private static final String PROP_ACCOUNT_TYPE = "account_type";
    private static final String PROP_PAGE_NAME = "page_name";
    private static final String PROP_TASK_TYPE = "task_type";
    private static final String PROP_TASK_STATE = "task_state";
    private static final String PROP_ROM_NAME = "name";
    private static final String PROP_ROM_VALUE = "version_string";

    /**
     * The block-user event carries a boolean under res_bool, the reason under msg and the
     * installer under package_name.
     */
    private static final String EVENT_BLOCK_USER = "o_block_user";
    private static final String PROP_BLOCK_USER = "res_bool";
    private static final String PROP_BLOCK_USER_REASON = "msg";

    /**
     * The radio version is sent under msg; reportRadioVersion never leaves that value null.
     */
    private static final String EVENT_RADIO_VERSION = "android_build_radio_version";
    private static final String PROP_RADIO_VERSION = "msg";

    /**
     * Used directly as the event name in reportHavoc.
     */
    private static final String HAVOO = "havoc";

    /**
     * PROP_PACKAGE_NAME serves reportInstaller; PROP_OPEN_SOURCE serves reportOpenApp.
     */
    private static final String PROP_PACKAGE_NAME = "package_name";
    private static final String PROP_OPEN_SOURCE = "open_source";

    // Offer-wall events (advertiser cards, offers, list requests, task start)
    private static final String EVENT_ADVERTISER_SHOW = "o_advertiser_show";
    private static final String EVENT_ADVERTISER_CLICK = "o_advertiser_click";
    private static final String EVENT_ADVERTISER_DETAIL_CLICK = "o_advertiser_detail_click";
    private static final String EVENT_ADVERTISER_INSTALLED = "o_advertiser_installed";
    private static final String EVENT_OFFER_COMPLETE = "o_offer_complete";
    private static final String EVENT_OFFER_REWARD = "o_offer_reward";
    private static final String EVENT_OFFERWALL_REQUEST = "o_offerwall_request";
    private static final String EVENT_OFFERWALL_REQUEST_SUCCESS = "o_offerwall_request_success";
    private static final String EVENT_OFFERWALL_REQUEST_FAIL = "o_offerwall_request_fail";
    private static final String EVENT_ADVERTISER_START_SUCCESS = "o_advertiser_start_success";
    private static final String EVENT_ADVERTISER_START_FAIL = "o_advertiser_start_fail";
    private static final String EVENT_USAGE_PERMISSION_GRANTED = "o_usage_permission_granted";
    /**
     * category is added by offerMap for advertiser show/click and offer reward; count goes with a
     * successful list request.
     */
    private static final String PROP_CATEGORY = "category";
    private static final String PROP_COUNT = "count";

    // Turns a duration bucket index (see attachDurationBucket) into a readable range
    public static String durationBucket(Object duration) {
        // Any index other than 1 to 6 falls through the switch and returns this empty string, as
        // does a null or non-Integer argument; for example 2 gives "100-300ms" and 7 gives "".
        String bucket = "";
        // The instanceof test also covers null, which is what reportLogin passes when
        // attachDurationBucket put no duration into the map.
        if (duration instanceof Integer) {
            int index = (int) duration;
            switch (index) {
                case 1:
                    bucket = "0-100ms";
                    break;
                case 2:
                    bucket = "100-300ms";
                    break;
                case 3:
                    bucket = "300-500ms";
                    break;
                case 4:
                    bucket = "500-1000ms";
                    break;
                case 5:
                    bucket = "1000-3000ms";
                    break;
                case 6:
                    bucket = ">3000ms";
                    break;
            }
        }

        return bucket;
    }

    /**
     * Puts the bucket index for the time since loginBeginTime into map under "duration"; the map
     * must be non-null and writable, and nothing is added when the start time lies in the future.
     */
    public static void attachDurationBucket(long loginBeginTime, Map<String, Object> map) {
        // Milliseconds from the start time to now; for example a start 250 ms ago gives 250.
        long duration = System.currentTimeMillis() - loginBeginTime;

        int bucket = 0;
        // A start time after now yields -1, which the check below keeps out of the map.
        if (duration < 0) {
            bucket = -1;
        } else {
            // Each range includes its upper end: 100 gives 1, 101 gives 2, 3000 gives 5 and 3001
            // or more gives 6; the traced 250 lands in bucket 2.
            if (0 <= duration && duration <= 100) {
                // 0-100ms
                bucket = 1;
            } else if (100 < duration && duration <= 300) {
                // 100-300ms
                bucket = 2;
            } else if (300 < duration && duration <= 500) {
                // 300-500ms
                bucket = 3;
            } else if (500 < duration && duration <= 1000) {
                // 500-1000ms
                bucket = 4;
            } else if (1000 < duration && duration <= 3000) {
                // 1000-3000ms
                bucket = 5;
            } else {
                // >3000ms
                bucket = 6;
            }
        }

        // Only indexes 1 to 6 are stored, so a missing duration key in the event means the start
        // time was later than now.
        if (bucket > 0) {
            map.put(PROP_DURATION, bucket);
        }
    }

    // Rounds a ticket amount up to the threshold it has reached
    public static int ticketTier(int value) {
        // Picks the first tier whose top is at least value, checked from the smallest up; 200
        // gives 200, 201 gives 300, 1000 gives 1300, and any negative or zero value gives 200.
        if (value < 201) {
            return 200;
        } else if (value < 301) {
            return 300;
        } else if (value < 501) {
            return 500;
        } else if (value < 701) {
            return 700;
        } else if (value < 801) {
            return 800;
        } else if (value < 1301) {
            return 1300;
        } else if (value < 1501) {
            return 1500;
        } else if (value < 1801) {
            return 1800;
        } else if (value < 2301) {
            return 2300;
        } else if (value < 2501) {
            return 2500;
        } else {
            // Values of 2501 and above all map to 9999, so they share one once-only flag in
            // reportReachTicketValue.
            return 9999;
        }
    }

    // Rounds a coin amount up to the threshold it has reached
    public static int coinTier(int value) {
        // Same ladder scheme as ticketTier with coin thresholds; 8000 gives 8000, 8001 gives
        // 14000, 60000 gives 80000 and 400000 gives 400000.
        if (value < 8001) {
            return 8000;
        } else if (value < 14001) {
            return 14000;
        } else if (value < 20001) {
            return 20000;
        } else if (value < 40001) {
            return 40000;
        } else if (value < 50001) {
            return 50000;
        } else if (value < 80001) {
            return 80000;
        } else if (value < 400001) {
            return 400000;
        } else {
            // Any value of 400001 or more lands here, so every such amount shares one reported
            // flag.
            return 9999;
        }
    }

    /**
     * Sends the literal event "rom" with both strings passed through as given, with no null check.
     */
    public static void reportRomInfo(Context context, String romName, String romVersion) {
        Logger.debug("EventReport", "rom(rom), romName: " + romName + ", romVersion: " + romVersion);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ROM_NAME, romName);
        map.put(PROP_ROM_VALUE, romVersion);
        RangersAppLogHelper.reportEvent(context, "rom", map);
    }

    public static void reportRadioVersion(Context context) {
        // Stays null if the lookup throws, so the report below still goes out.
        String v = null;
        try {
            v = Build.getRadioVersion();
        } catch (Exception | Error e) {
            // The catch also takes Error, so a failing platform call never stops the event; only a
            // stack trace is printed.
            e.printStackTrace();
        }

        Logger.debug("EventReport", "androidBuildRadioVersion(" + EVENT_RADIO_VERSION + "), radioVersion: " + v);
        // Build.getRadioVersion may return null when the value is unknown; mapping null to ""
        // keeps a non-null value in the map.
        v = (v == null) ? "" : v;

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_RADIO_VERSION, v);
        RangersAppLogHelper.reportEvent(context, EVENT_RADIO_VERSION, map);
    }

    public static void reportHavoc(Context context) {
        // The message is whatever RomInfo.getRomInfo returns, sent under msg with the event name
        // held in HAVOO.
        String msg = RomInfo.getRomInfo(context);

        Logger.debug("EventReport", "havoc(" + HAVOO + "), message: " + msg);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_MESSAGE, msg);
        RangersAppLogHelper.reportEvent(context, HAVOO, map);
    }

    /**
     * Like the other page-show reporters down to reportHomePageShow, this sends only the event
     * name, so every call is counted with no dedupe.
     */
    public static void reportStepPageShow(Context context) {
        Logger.debug("EventReport", "showStepPage(" + EVENT_STEP_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_STEP_PAGE_SHOW);
    }

    public static void reportDrinkPageShow(Context context) {
        Logger.debug("EventReport", "showDrinkPage(" + EVENT_DRINK_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_PAGE_SHOW);
    }

    public static void reportHealthPageShow(Context context) {
        Logger.debug("EventReport", "showHealthPage(" + EVENT_HEALTH_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_HEALTH_PAGE_SHOW);
    }

    public static void reportCashPageShow(Context context) {
        Logger.debug("EventReport", "showCashPage(" + EVENT_CASH_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_CASH_PAGE_SHOW);
    }

    public static void reportMePageShow(Context context) {
        Logger.debug("EventReport", "showMePage(" + EVENT_MY_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_MY_PAGE_SHOW);
    }

    public static void reportHomePageShow(Context context) {
        Logger.debug("EventReport", "showHomePage(" + EVENT_HOME_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_HOME_PAGE_SHOW);
    }

    /**
     * Uses a literal event name rather than a constant and carries the page name under page_name.
     */
    public static void reportEnterOtherPage(Context context, String pageName) {
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_PAGE_NAME, pageName);

        Logger.debug("EventReport", "enterOtherPage(p_morePage), pageName: " + pageName);
        RangersAppLogHelper.reportEvent(context, "p_morePage", map);
    }

    /**
     * Rate-prompt show and click events; both are bare.
     */
    public static void reportGPReviewShow(Context context) {
        Logger.debug("EventReport", "showGPReview(" + EVENT_GP_REVIEW_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_GP_REVIEW_SHOW);
    }

    public static void reportGPReviewClick(Context context) {
        Logger.debug("EventReport", "clickGPReview(" + EVENT_GP_REVIEW_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_GP_REVIEW_CLICK);
    }

    /**
     * Bare event, sent on every call.
     */
    public static void reportInterstitialAdShow(Context context) {
        Logger.debug("EventReport", "showInterstitialAd(" + EVENT_INTER_AD_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_INTER_AD_SHOW);
    }

    /**
     * Event name is a literal; the log label and the event name are written out separately in the
     * two calls.
     */
    public static void reportVideoPopClick(Context context) {
        Logger.debug("EventReport", "reportVideoPopClick(o_flowball_click)");
        RangersAppLogHelper.reportEvent(context, "o_flowball_click");
    }

    /**
     * Sends the int named duration under the "double" key, and at most one call per day gets
     * through; see the check below.
     */
    public static void reportOfferWallDailyInstalled(Context context, int duration) {
        // Reported at most once per day
        if (DateUtils.isSameDay(ActivityTimer.getDailyInstalledReportTime(context), System.currentTimeMillis())) {
            return;
        }

        // The day is stamped before the report, so a second call on the same day returns early
        // even if reportEvent threw on the first.
        ActivityTimer.setDailyInstalledReportTime(context, System.currentTimeMillis());

        Logger.debug("EventReport", "reportOfferWallDailyInstalled(" + EVENT_OFFERWALL_DI_INSTALLED + "), double: " + duration);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_DOUBLE, duration);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DI_INSTALLED, map);
    }

    public static void reportDrinkTwice(Context context) {
        Logger.debug("EventReport", "reportDrinkTwice(" + EVENT_DRINK_2 + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_2);
    }

    /**
     * Uses its own stored time, separate from reportOfferWallDailyInstalled, so each of the two
     * events can go out once on the same day.
     */
    public static void reportOfferWallDailyInstallReady(Context context, int duration) {
        // Reported at most once per day
        if (DateUtils.isSameDay(ActivityTimer.getDailyInstallReadyReportTime(context), System.currentTimeMillis())) {
            return;
        }

        // Stamped before sending, for the same reason as in reportOfferWallDailyInstalled.
        ActivityTimer.setDailyInstallReadyReportTime(context, System.currentTimeMillis());

        Logger.debug("EventReport", "reportOfferWallDailyInstallReady(" + EVENT_OFFERWALL_DI_READY + "), double: " + duration);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_DOUBLE, duration);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DI_READY, map);
    }

    /**
     * No daily gate here; each call sends the click event with the int under "double".
     */
    public static void reportOfferWallGoFinish(Context context, int duration) {
        Logger.debug("EventReport", "reportOfferWallGoFinish(" + EVENT_OFFERWALL_DI_GO + "), double: " + duration);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_DOUBLE, duration);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DI_GO, map);
    }

    /**
     * Not gated; a repeat call sends the rewarded event again.
     */
    public static void reportOfferWallDailyInstallRewarded(Context context, int duration) {
        Logger.debug("EventReport", "reportOfferWallDailyInstallRewarded(" + EVENT_OFFERWALL_DI_REWARDED + "), double: " + duration);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_DOUBLE, duration);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DI_REWARDED, map);
    }

    /**
     * The one punch event sent without the "double" property.
     */
    public static void reportOfferWallPunchHide(Context context) {
        Logger.debug("EventReport", "reportOfferWallPunchHide(" + EVENT_OFFERWALL_DI_HIDE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DI_HIDE);
    }

    /**
     * Not gated by day, unlike the installed and ready events.
     */
    public static void reportOfferWallPunchShow(Context context, int duration) {
        Logger.debug("EventReport", "reportOfferWallPunchShow(" + EVENT_OFFERWALL_DI_SHOW + "), double: " + duration);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_DOUBLE, duration);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DI_SHOW, map);
    }

    /**
     * The caller's string goes out unchanged under open_source.
     */
    public static void reportOpenApp(Context context, String fromSource) {
        Logger.debug("EventReport", "openApp(" + EVENT_OPEN_APP + "), source: " + fromSource);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_OPEN_SOURCE, fromSource);
        RangersAppLogHelper.reportEvent(context, EVENT_OPEN_APP, map);
    }

    /**
     * The 01 entrance reporters carry no stage, unlike reportNewBieEntranceShow and
     * reportNewBieEntranceClick.
     */
    public static void reportNewBie01EntranceShow(Context context) {
        Logger.debug("EventReport", "showNewBie01Entrance(" + EVENT_NEWBIE_01_ENTRANCE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_01_ENTRANCE_SHOW);
    }

    public static void reportNewBie01EntranceClick(Context context) {
        Logger.debug("EventReport", "clickNewBie01Entrance(" + EVENT_NEWBIE_01_ENTRANCE_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_01_ENTRANCE_CLICK);
    }

    /**
     * Two bare success events that differ only in the event name chosen.
     */
    public static void reportFBWithdraw01(Context context) {
        Logger.debug("EventReport", "reportFBWithdraw01(" + EVENT_FB_WITHDRAW_01 + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_FB_WITHDRAW_01);
    }

    public static void reportFBWithdraw1(Context context) {
        Logger.debug("EventReport", "reportFBWithdraw1(" + EVENT_FB_WITHDRAW_1 + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_FB_WITHDRAW_1);
    }

    /**
     * Invitation progress events, each sent bare on every call.
     */
    public static void reportInviteBindSuccess(Context context) {
        Logger.debug("EventReport", "inviteBindSuccess(" + EVENT_INVITE_BIND_SUCCESS + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_BIND_SUCCESS);
    }

    public static void reportInviteTaskFinish(Context context) {
        Logger.debug("EventReport", "inviteReachValid(" + EVENT_INVITE_INVESTSTASK_FINISH + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_INVESTSTASK_FINISH);
    }

    public static void reportInviteRewardReceive(Context context) {
        Logger.debug("EventReport", "inviteRewardReceive(" + EVENT_INVITE_REWARD_RECEIVE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_REWARD_RECEIVE);
    }

    /**
     * The stage int goes out under stage; the click variant below uses the same shape.
     */
    public static void reportNewBieEntranceShow(Context context, int stage) {
        Logger.debug("EventReport", "showNewBieEntrance(" + EVENT_NEWBIE_02_ENTRANCE_SHOW + "), stage: " + stage);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STAGE, stage);
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_02_ENTRANCE_SHOW, map);
    }

    public static void reportNewBieEntranceClick(Context context, int stage) {
        Logger.debug("EventReport", "showNewBieEntrance(" + EVENT_NEWBIE_02_ENTRANCE_CLICK + "), stage: " + stage);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STAGE, stage);
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_02_ENTRANCE_CLICK, map);
    }

    /**
     * taskId is put into the map as given, so a null id is sent as null.
     */
    public static void reportCashTaskShow(Context context, String taskId, int type, int state) {
        Logger.debug("EventReport", "showCashTask(" + EVENT_CASH_TASK_SHOW + "), taskId: " + taskId + ", type: " + type + ", state: " + state);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        map.put(PROP_TASK_TYPE, type);
        map.put(PROP_TASK_STATE, state);
        RangersAppLogHelper.reportEvent(context, EVENT_CASH_TASK_SHOW, map);
    }

    /**
     * Tab-click reporters for the cash, health and me tabs; none carry properties.
     */
    public static void reportCashEntranceClick(Context context) {
        Logger.debug("EventReport", "clickCashEntrance(" + EVENT_CASH_ENTRANCE_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_CASH_ENTRANCE_CLICK);
    }

    public static void reportHealthTabClick(Context context) {
        Logger.debug("EventReport", "clickCashEntrance(" + EVENT_HEALTH_TAB_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_HEALTH_TAB_CLICK);
    }

    public static void reportMeEntranceClick(Context context) {
        Logger.debug("EventReport", "clickMeEntrance(" + EVENT_ME_ENTRANCE_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_ME_ENTRANCE_CLICK);
    }

    /**
     * Same three properties as reportCashTaskShow, under the click event name.
     */
    public static void reportCashTaskClick(Context context, String taskId, int type, int state) {
        Logger.debug("EventReport", "clickCashTask(" + EVENT_CASH_TASK_CLICK + "), taskId: " + taskId + ", type: " + type + ", state: " + state);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        map.put(PROP_TASK_TYPE, type);
        map.put(PROP_TASK_STATE, state);
        RangersAppLogHelper.reportEvent(context, EVENT_CASH_TASK_CLICK, map);
    }

    /**
     * Overloaded by reportOfferWallShow(Context), which sends the same event name with no stage.
     */
    public static void reportOfferWallShow(Context context, int stage) {
        Logger.debug("EventReport", "showOfferWall(" + EVENT_OFFERWALL_SHOW + "), stage: " + stage);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STAGE, stage);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_SHOW, map);
    }

    public static void reportOfferWallClick(Context context, int stage) {
        Logger.debug("EventReport", "clickOfferWall(" + EVENT_OFFERWALL_CLICK + "), stage: " + stage);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STAGE, stage);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_CLICK, map);
    }

    /**
     * The mode int is forwarded as is; each call reports.
     */
    public static void reportCoinCollect(Context context, int mode) {
        Logger.debug("EventReport", "collectCoins(" + EVENT_COIN_COLLECT + "), mode: " + mode);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_MODE, mode);
        RangersAppLogHelper.reportEvent(context, EVENT_COIN_COLLECT, map);
    }

    /**
     * source is an int here, while the offer-wall request events put a String under the same key.
     */
    public static void reportRewardDialogShow(Context context, int source) {
        Logger.debug("EventReport", "showRewardDialog(" + EVENT_REWARD_POP_SHOW + "), source: " + source);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_SOURCE, source);
        RangersAppLogHelper.reportEvent(context, EVENT_REWARD_POP_SHOW, map);
    }

    /**
     * The multiple int goes out under multiple, the key also used by reportGetDrinkReward.
     */
    public static void reportRewardDialogClick(Context context, int multiple) {
        Logger.debug("EventReport", "clickRewardDialog(" + EVENT_REWARD_POP_CLICK + "), multi: " + multiple);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_MULTIPLE, multiple);
        RangersAppLogHelper.reportEvent(context, EVENT_REWARD_POP_CLICK, map);
    }

    /**
     * Bare event for a repeat install, sent on every call.
     */
    public static void reportApkInstallMoreTimes(Context context) {
        Logger.debug("EventReport", "reportApkInstallMoreTimes(" + EVENT_ADVERTISER_INSTALL_2 + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_INSTALL_2);
    }

    /**
     * Group-activity reporters, each sending one bare event.
     */
    public static void reportTeleBannerShow(Context context) {
        Logger.debug("EventReport", "teleBannerShow(" + EVENT_TELE_ENTRANCE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_TELE_ENTRANCE_SHOW);
    }

    public static void reportTeleBannerClick(Context context) {
        Logger.debug("EventReport", "teleBannerClick(" + EVENT_TELE_ENTRANCE_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_TELE_ENTRANCE_CLICK);
    }

    public static void reportTelePageShow(Context context) {
        Logger.debug("EventReport", "telePageShow(" + EVENT_TELE_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_TELE_PAGE_SHOW);
    }

    public static void reportTeleJoinGroup(Context context) {
        Logger.debug("EventReport", "teleJoinGroup(" + EVENT_TELE_JOIN + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_TELE_JOIN);
    }

    public static void reportTeleExchangeClick(Context context) {
        Logger.debug("EventReport", "teleExchangeClick(" + EVENT_TELE_EXCHANGE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_TELE_EXCHANGE);
    }

    public static void reportTeleExchangeSuccess(Context context) {
        Logger.debug("EventReport", "teleExchangeSuccess(" + EVENT_TELE_EXCHANGE_SUCCESS + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_TELE_EXCHANGE_SUCCESS);
    }

    /**
     * The type string goes out under type; the click reporter below uses the same shape.
     */
    public static void reportNotificationSend(Context context, String type) {
        Logger.debug("EventReport", "reportNotificationSend(" + EVENT_STEP_NOTIFICATION_SEND + "), type: " + type);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TYPE, type);
        RangersAppLogHelper.reportEvent(context, EVENT_STEP_NOTIFICATION_SEND, map);
    }

    public static void reportNotificationClick(Context context, String type) {
        Logger.debug("EventReport", "reportNotificationClick(" + EVENT_STEP_NOTIFICATION_CLICK + "), type: " + type);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TYPE, type);
        RangersAppLogHelper.reportEvent(context, EVENT_STEP_NOTIFICATION_CLICK, map);
    }

    /**
     * amount is a String here, while reportWithdrawSuccess puts a float under the same key; the
     * log shows only the amount.
     */
    public static void reportWithdrawGearShow(Context context, String amount, String taskId) {
        Logger.debug("EventReport", "showWithdrawGear(" + EVENT_WITHDRAW_GEAR_SHOW + "), amount: " + amount);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_AMOUNT, amount);
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_GEAR_SHOW, map);
    }

    public static void reportWithdrawGearClick(Context context, String amount, String taskId) {
        Logger.debug("EventReport", "clickWithdrawGear(" + EVENT_WITHDRAW_GEAR_CLICK + "), amount: " + amount);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_AMOUNT, amount);
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_GEAR_CLICK, map);
    }

    /**
     * The submit-flow reporters each carry task_id, except the close event below.
     */
    public static void reportWithdrawSubmitShow(Context context, String taskId) {
        Logger.debug("EventReport", "showWithdrawSubmit(" + EVENT_WITHDRAW_SUBMIT_SHOW + "), task_id: " + taskId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_SUBMIT_SHOW, map);
    }

    public static void reportWithdrawMessageFocus(Context context, String taskId) {
        Logger.debug("EventReport", "focusWithdrawSubmit(" + EVENT_WITHDRAW_MESSAGE_INPUT_FOCUS + "), task_id: " + taskId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_MESSAGE_INPUT_FOCUS, map);
    }

    public static void reportWithdrawMessageInput(Context context, String taskId) {
        Logger.debug("EventReport", "inputWithdrawSubmit(" + EVENT_WITHDRAW_MESSAGE_INPUT + "), task_id: " + taskId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_MESSAGE_INPUT, map);
    }

    public static void reportWithdrawSubmitClick(Context context, String taskId) {
        Logger.debug("EventReport", "doWithdrawSubmit(" + EVENT_WITHDRAW_SUBMIT_CLICK + "), task_id: " + taskId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_SUBMIT_CLICK, map);
    }

    /**
     * Close carries no task id, so it cannot be tied to a task from this event alone.
     */
    public static void reportWithdrawSubmitClose(Context context) {
        Logger.debug("EventReport", "closeWithdrawSubmit(" + EVENT_WITHDRAW_SUBMIT_CLOSE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_SUBMIT_CLOSE);
    }

    /**
     * Failure carries only task_id, with no reason attached.
     */
    public static void reportWithdrawFailed(Context context, String taskId) {
        Logger.debug("EventReport", "withdrawFailed(" + EVENT_WITHDRAW_FAILED + "), task_id: " + taskId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_FAILED, map);
    }

    /**
     * Adds the amount as a float next to task_id.
     */
    public static void reportWithdrawSuccess(Context context, String taskId, float amount) {
        Logger.debug("EventReport", "withdrawSuccess(" + EVENT_WITHDRAW_SUCCESS + "), task_id: " + taskId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_TASK_ID, taskId);
        map.put(PROP_AMOUNT, amount);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_SUCCESS, map);
    }

    /**
     * Login popup show, click and close events; all three are bare and share one log label.
     */
    public static void reportLoginPopupShow(Context context) {
        Logger.debug("EventReport", "reportStartPageShow(" + EVENT_LOGIN_POPUP_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_LOGIN_POPUP_SHOW);
    }

    public static void reportLoginPopupClick(Context context) {
        Logger.debug("EventReport", "reportStartPageShow(" + EVENT_LOGIN_POPUP_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_LOGIN_POPUP_CLICK);
    }

    public static void reportLoginPopupClose(Context context) {
        Logger.debug("EventReport", "reportStartPageShow(" + EVENT_LOGIN_POPUP_CLOSE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_LOGIN_POPUP_CLOSE);
    }

    /**
     * Start-page show and click go out bare.
     */
    public static void reportStartPageShow(Context context) {
        Logger.debug("EventReport", "reportStartPageShow(" + EVENT_APP_START_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_APP_START_PAGE_SHOW);
    }

    public static void reportStartPageClick(Context context) {
        Logger.debug("EventReport", "reportStartPageShow(" + EVENT_APP_START_PAGE_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_APP_START_PAGE_CLICK);
    }

    /**
     * Event name is a literal, sent bare on each call.
     */
    public static void reportStartApp(Context context) {
        Logger.debug("EventReport", "startApp(o_start_app)");
        RangersAppLogHelper.reportEvent(context, "o_start_app");
    }

    /**
     * offerId is a long, boxed to Long in the map.
     */
    public static void reportHabitTimeTaskShow(Context context, String advertiser, long offerId) {
        Logger.debug("EventReport", "habitUseTimeTaskShow(" + EVENT_HABIT_USE_TIME_TASK_SHOW + "), advertiser : " + advertiser + ", offerId : " + offerId);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        map.put(PROP_OFFERID, offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_HABIT_USE_TIME_TASK_SHOW, map);
    }

    public static void reportHabitTimeTaskClick(Context context, String advertiser, long offerId) {
        Logger.debug("EventReport", "habitUseTimeTaskClick(" + EVENT_HABIT_USE_TIME_TASK_CLICK + "), advertiser : " + advertiser + ", offerId : " + offerId);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        map.put(PROP_OFFERID, offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_HABIT_USE_TIME_TASK_CLICK, map);
    }

    /**
     * Finish uses the same two properties as show and click.
     */
    public static void reportHabitTimeTaskFinish(Context context, String advertiser, long offerId) {
        Logger.debug("EventReport", "habitUseTimeTaskFinish(" + EVENT_HABIT_USE_TIME_TASK_FINISH + "), advertiser : " + advertiser + ", offerId : " + offerId);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        map.put(PROP_OFFERID, offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_HABIT_USE_TIME_TASK_FINISH, map);
    }

    /**
     * The first-duration and first-install reporters build the event name from a local literal;
     * each call reports with no dedupe.
     */
    public static void reportFirstDuration(Context context) {
        String tag = "inviteRewardReceive";
        String event  = "o_first_duration";
        Logger.debug("EventReport", tag + "(" + event + ")");
        RangersAppLogHelper.reportEvent(context, event);
    }

    public static void reportFirstInstall(Context context) {
        String tag = "inviteRewardReceive";
        String event  = "o_first_install";
        Logger.debug("EventReport", tag + "(" + event + ")");
        RangersAppLogHelper.reportEvent(context, event);
    }

    /**
     * The drink and step progress reward clicks are bare events.
     */
    public static void reportDrinkProgressRewardClick(Context context) {
        String tag = "reportDrinkProgressRewardClick";
        String event  = EVENT_DRINK_PROGRESS_REWARD_CLICK;
        Logger.debug("EventReport", tag + "(" + event + ")");
        RangersAppLogHelper.reportEvent(context, event);
    }

    public static void reportStepProgressRewardClick(Context context) {
        String tag = "reportStepProgressRewardClick";
        String event  = EVENT_STEP_PROGRESS_REWARD_CLICK;
        Logger.debug("EventReport", tag + "(" + event + ")");
        RangersAppLogHelper.reportEvent(context, event);
    }

    /**
     * The stage int is sent under stage.
     */
    public static void reportWithdrawEntranceClick(Context context, int stage) {
        Logger.debug("EventReport", "withdrawEntranceClick(" + EVENT_WITHDRAW_ENTRANCE_CLICK + "), stage: " + stage);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STAGE, stage);
        RangersAppLogHelper.reportEvent(context, EVENT_WITHDRAW_ENTRANCE_CLICK, map);
    }

    /**
     * accountType must be non-null, since name() is called on it for the map and again for the
     * log.
     */
    public static void reportLogin(Context context, LoginType accountType, boolean success, String message, long loginBeginTime) {
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ACCOUNT_TYPE, accountType.name());
        // Must run before the read of "duration" below, which depends on what it stored.
        attachDurationBucket(loginBeginTime, map);
        // The result goes under res as 1 for success and 2 for failure.
        map.put(PROP_REASON, success ? 1 : 2);

        // The message is put only on failure; on success it appears in the debug line but not in
        // the event.
        if (!success) {
            map.put(PROP_MESSAGE, message);
        }

        // Holds an Integer bucket, or null when the start time was in the future; durationBucket
        // turns either into text for the log only.
        Object duration = map.get(PROP_DURATION);
        // The log shows the bucket as text, for example "100-300ms" for a 250 ms login, while the
        // event carries the number 2.
        Logger.debug("EventReport", "login(" + EVENT_LOG_IN + "), accountType: " + accountType.name() + ", loginBeginTime: " + loginBeginTime + ", success: " + success + ", message: " + message + ", duration: " + durationBucket(duration));
        RangersAppLogHelper.reportEvent(context, EVENT_LOG_IN, map);
    }

    /**
     * res and message are forwarded as given; this reporter does not add a duration.
     */
    public static void reportMetaLoginFail(Context context, int res, String message) {
        Logger.debug("EventReport", "reportMetaLogin(" + EVENT_METAUSER_LOG_IN_FAILED + "), message: " + message);
        Map<String, Object> map = new HashMap<>();
        // The literal "res" has the same value as PROP_REASON.
        map.put("res", res);
        map.put(PROP_MESSAGE, message);
        RangersAppLogHelper.reportEvent(context, EVENT_METAUSER_LOG_IN_FAILED, map);
    }

    /**
     * The no-chance popup and the newbie popup show, page-show and close events are bare.
     */
    public static void reportNoChancePopupShow(Context context) {
        Logger.debug("EventReport", "showNochancePopup(" + EVENT_NOCHANCE_POPUP_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_NOCHANCE_POPUP_SHOW);
    }

    public static void reportNewBiePopupShow(Context context) {
        Logger.debug("EventReport", "showNewBiePopup(" + EVENT_NEWBIE_POPUP_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_POPUP_SHOW);
    }

    public static void reportNewBiePopupPageShow(Context context) {
        Logger.debug("EventReport", "showNewBiePopupPage(" + EVENT_NEWBIE_POPUP_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_POPUP_PAGE_SHOW);
    }

    public static void reportNewBiePopupClose(Context context) {
        Logger.debug("EventReport", "closeNewBiePopup(" + EVENT_NEWBIE_POPUP_CLOSE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_POPUP_CLOSE);
    }

    /**
     * ext is sent under the amount key as a String.
     */
    public static void reportNewBiePopupClick(Context context, String ext) {
        Logger.debug("EventReport", "clickNewBiePopup(" + EVENT_NEWBIE_POPUP_CLICK + "), amonut: " + ext);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_AMOUNT, ext);
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_POPUP_CLICK, map);
    }

    /**
     * The int goes under click_value.
     */
    public static void reportWithdraw1PopupPageClick(Context context, int value) {
        Logger.debug("EventReport", "withdraw1NewBiePopupPage(" + EVENT_NEWBIE_POPUP_PAGE_WITHDRAW_1 + "), click_value: " + value);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_CLICK_VALUE, value);
        RangersAppLogHelper.reportEvent(context, EVENT_NEWBIE_POPUP_PAGE_WITHDRAW_1, map);
    }

    /**
     * The three double-popup reporters each send one bare event.
     */
    public static void reportLimitTimeDoubleShow(Context context) {
        Logger.debug("EventReport", "limitTimeDoubleShow(" + EVENT_OFFERWALL_DOUBLE_POPUP_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DOUBLE_POPUP_SHOW);
    }

    public static void reportLimitTimeDoubleClick(Context context) {
        Logger.debug("EventReport", "limitTimeDoubleClick(" + EVENT_OFFERWALL_DOUBLE_POPUP_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DOUBLE_POPUP_CLICK);
    }

    public static void reportLimitTimeDoubleClose(Context context) {
        Logger.debug("EventReport", "limitTimeDoubleClose(" + EVENT_OFFERWALL_DOUBLE_POPUP_CLOSE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_DOUBLE_POPUP_CLOSE);
    }

    /**
     * The double and currency string are forwarded unchanged; there is no rounding or currency
     * check.
     */
    public static void reportAdImpressionRevenue(Context context, double amount, String currency) {
        Logger.debug("EventReport", "adImpressionRevenue(" + EVENT_AD_IMPRESSION_REVENUE + "), value: " + amount + ", currency: " + currency);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_REVENUE_VALUE, amount);
        map.put(PROP_REVENUE_CURRENCY, currency);
        RangersAppLogHelper.reportEvent(context, EVENT_AD_IMPRESSION_REVENUE, map);
    }

    /**
     * Same properties as reportAdImpressionRevenue under the total-revenue event name.
     */
    public static void reportTotalAdsRevenue(Context context, double amount, String currency) {
        Logger.debug("EventReport", "totalAdsRevenue001(" + EVENT_TOTAL_ADS_REVENUE_001 + "), value: " + amount + ", currency: " + currency);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_REVENUE_VALUE, amount);
        map.put(PROP_REVENUE_CURRENCY, currency);
        RangersAppLogHelper.reportEvent(context, EVENT_TOTAL_ADS_REVENUE_001, map);
    }

    /**
     * Three properties go in: the boolean result, the reason text and the installer name.
     */
    public static void reportBlockUser(Context context, boolean result, String reason, String installer) {
        Logger.debug("EventReport", "blockUser(" + EVENT_BLOCK_USER + "), blocked: " + result + ", blockUserReason: " + reason + ", installer: " + installer);

        Map<String, Object> map = new HashMap<>();
        // Boxed to Boolean in the map.
        map.put(PROP_BLOCK_USER, result);
        map.put(PROP_BLOCK_USER_REASON, reason);
        map.put(PROP_INSTALLER, installer);
        RangersAppLogHelper.reportEvent(context, EVENT_BLOCK_USER, map);
    }

    /**
     * where is sent under show_step, the key the confirm and gender events use too.
     */
    public static void reportUserInfoInputShow(Context context, int where) {
        Logger.debug("EventReport", "showUserInfoInput(" + EVENT_USER_INFO_SHOW + "), from: " + where);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STEP, where);
        RangersAppLogHelper.reportEvent(context, EVENT_USER_INFO_SHOW, map);
    }

    public static void reportUserInfoComplete(Context context, int where) {
        Logger.debug("EventReport", "reportUserInfoComplete(" + EVENT_USER_INFO_CONFIRM + "), from: " + where);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STEP, where);
        RangersAppLogHelper.reportEvent(context, EVENT_USER_INFO_CONFIRM, map);
    }

    /**
     * gender and where are both ints, sent under gender and show_step.
     */
    public static void reportGenderSelect(Context context, int gender, int where) {
        Logger.debug("EventReport", "reportGenderSelect(" + EVENT_USER_INFO_GENDER_SELECT + "), from: " + where + ", gender: " + gender);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_GENDER, gender);
        map.put(PROP_STEP, where);
        RangersAppLogHelper.reportEvent(context, EVENT_USER_INFO_GENDER_SELECT, map);
    }

    /**
     * The guide feature events are bare.
     */
    public static void reportGuideStep(Context context) {
        Logger.debug("EventReport", "reportGuideStep(" + EVENT_STEP_FEATURE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_STEP_FEATURE);
    }

    public static void reportGuideHealth(Context context) {
        Logger.debug("EventReport", "reportGuideHealth(" + EVENT_HEALTH_VALUE_FEATURE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_HEALTH_VALUE_FEATURE);
    }

    public static void reportGuideWater(Context context) {
        Logger.debug("EventReport", "reportGuideWater(" + EVENT_DRINK_WATER_FEATURE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_WATER_FEATURE);
    }

    /**
     * Literal event name; status is sent under status.
     */
    public static void reportPunchRemind(Context context, int status) {
        Logger.debug("EventReport", "reportPunchRemind(o_punchin_remind), remind: " + status);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_STATUS, status);
        RangersAppLogHelper.reportEvent(context, "o_punchin_remind", map);
    }

    /**
     * ext goes under name, the same wire key as PROP_ROM_NAME.
     */
    public static void reportPunchInClick(Context context, String ext) {
        Logger.debug("EventReport", "reportPunchInClick(" + EVENT_PUNCH_IN_CLICK + "), name: " + ext);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_NAME, ext);
        RangersAppLogHelper.reportEvent(context, EVENT_PUNCH_IN_CLICK, map);
    }

    /**
     * Share click is sent bare; the entry reporters below add entry_type.
     */
    public static void reportInviteShare(Context context) {
        Logger.debug("EventReport", "inviteShare(" + EVENT_INVITE_SHARE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_SHARE);
    }

    /**
     * type is a String here, sent under entry_type.
     */
    public static void reportInviteEntranceShow(Context context, String type) {
        Logger.debug("EventReport", "inviteEntranceShow(" + EVENT_INVITE_ENTRANCE_SHOW + "), type : " + type);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ENTRY_TYPE, type);
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_ENTRANCE_SHOW, map);
    }

    public static void reportInviteEntranceClick(Context context, String type) {
        Logger.debug("EventReport", "inviteEntranceClick(" + EVENT_INVITE_ENTRANCE_CLICK + "), type : " + type);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ENTRY_TYPE, type);
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_ENTRANCE_CLICK, map);
    }

    public static void reportInvitePageShow(Context context) {
        Logger.debug("EventReport", "invitePageShow(" + EVENT_INVITE_PAGE_SHOW + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_INVITE_PAGE_SHOW);
    }

    /**
     * Bare click; the select reporter below carries the chosen capacity.
     */
    public static void reportCupCapacityClick(Context context) {
        Logger.debug("EventReport", "setCupCapacity(" + EVENT_CUP_CAPACITY_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_CUP_CAPACITY_CLICK);
    }

    /**
     * The int capacity goes under the key "value".
     */
    public static void reportCupCapacitySelect(Context context, int cap) {
        Logger.debug("EventReport", "selectCupCapacity(" + EVENT_CUP_CAPACITY_SET + "), value: " + cap);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_VALUE_STRING, cap);
        RangersAppLogHelper.reportEvent(context, EVENT_CUP_CAPACITY_SET, map);
    }

    /**
     * Record open and delete are bare events.
     */
    public static void reportDrinkRecordClick(Context context) {
        Logger.debug("EventReport", "clickDrinkRecord(" + EVENT_DRINK_RECORD_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_RECORD_CLICK);
    }

    public static void reportDrinkRecordDelete(Context context) {
        Logger.debug("EventReport", "deleteDrinkRecord(" + EVENT_DRINK_RECORD_DELETE + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_RECORD_DELETE);
    }

    /**
     * The drink and step entrance clicks use literal event names and send no properties.
     */
    public static void reportDrinkEntranceClick(Context context) {
        Logger.debug("EventReport", "clickDrinkEntrance(o_drinkentrance_click)");
        RangersAppLogHelper.reportEvent(context, "o_drinkentrance_click");
    }

    public static void reportStepEntranceClick(Context context) {
        Logger.debug("EventReport", "clickStepEntrance(o_stepentrance_click)");
        RangersAppLogHelper.reportEvent(context, "o_stepentrance_click");
    }

    /**
     * Bare click event.
     */
    public static void reportUserInfoEditClick(Context context) {
        Logger.debug("EventReport", "clickUserInfoEdit(" + EVENT_USER_INFO_EDIT_CLICK + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_USER_INFO_EDIT_CLICK);
    }

    /**
     * The literal "stage" key equals PROP_STAGE and holds the fullCup int.
     */
    public static void reportDrinkFullCup(Context context, int fullCup) {
        Map<String, Object> map = new HashMap<>();
        map.put("stage", fullCup);

        Logger.debug("EventReport", "drinkFullCup(" + EVENT_DRINK_FULL_CLICK + "), stage: " + fullCup);
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_FULL_CLICK, map);
    }

    /**
     * The event map holds stage from fullCup, the same key as reportDrinkFullCup, under the
     * half-cup event name; nonFullValue is written to the debug line.
     */
    public static void reportDrinkNonFullCup(Context context, int fullCup, int nonFullValue) {
        Map<String, Object> map = new HashMap<>();
        map.put("stage", fullCup);

        Logger.debug("EventReport", "drinkNonFullCup(" + EVENT_DRINK_HALF_CLICK + "), stage: " + fullCup + ", value: " + nonFullValue);
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_HALF_CLICK, map);
    }

    /**
     * The package name goes under package_name through PROP_PACKAGE_NAME.
     */
    public static void reportInstaller(Context context, String pkgName) {
        Logger.debug("EventReport", "installer(o_installer), packageName: " + pkgName);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_PACKAGE_NAME, pkgName);
        RangersAppLogHelper.reportEvent(context, "o_installer", map);
    }

    /**
     * Sends one accessAbility event per entry returned by
     * AccessibilityServices.listEnabledServices, with the key as id_string and the value as name;
     * no entries means no events.
     */
    public static void reportAccessAbilities(Context context) {
        // Read once per call; isEmpty is called on the result, so a null return would throw here.
        Map<String, String> map = AccessibilityServices.listEnabledServices(context);
        // With one enabled entry, one event goes out; with three, three separate events go out.
        if (!map.isEmpty()) {
            Set<String> keySet = map.keySet();
            if (!keySet.isEmpty()) {
                // Iteration order follows the returned map's key set, so event order is not fixed
                // by this code.
                for (String key : keySet) {
                    reportAccessAbility(context, key, map.get(key));
                }
            }
        }
    }

    /**
     * Literal event name "accessAbility"; it can also be called directly with any key and value
     * pair.
     */
    public static void reportAccessAbility(Context context, String key, String value) {
        Logger.debug("EventReport", "accessAbility(accessAbility), acsId: " + key + ", acsName: " + value);

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ID_STRING, key);
        map.put(PROP_NAME, value);
        RangersAppLogHelper.reportEvent(context, "accessAbility", map);
    }

    /**
     * Bare daily goal reward click with a literal event name.
     */
    public static void reportDailyGiftClick(Context context) {
        Logger.debug("EventReport", "reportDailyGiftClick(o_dailygoalreward_click)");
        RangersAppLogHelper.reportEvent(context, "o_dailygoalreward_click");
    }

    /**
     * multiple is sent under the same key as reportRewardDialogClick.
     */
    public static void reportGetDrinkReward(Context context, int multiple) {
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_MULTIPLE, multiple);

        Logger.debug("EventReport", "reportGetDrinkReward(" + EVENT_DRINK_GETCOIN + "), multiple: " + multiple);
        RangersAppLogHelper.reportEvent(context, EVENT_DRINK_GETCOIN, map);
    }

    /**
     * Each coin tier is reported at most once, tracked through LuckyHealthPrefs per tier. For example,
     * 12000 coins gives tier 14000: reach_value carries 14000 and amount carries the raw 12000. A
     * later call with 13500 maps to the same tier and only logs.
     */
    public static void reportReachCoinValue(Context context, int coins) {
        // The tier, not the raw count, is the dedupe key, so every amount inside one band shares a
        // single flag.
        int tier = coinTier(coins);
        // Returns before any map is built when this tier's flag is already set.
        if (LuckyHealthPrefs.instance.isCoinReported(context, tier)) {
            Logger.debug("EventReport", "reachCoinValue has reported : " + tier);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_COIN, tier);
        // The literal "amount" matches PROP_AMOUNT, here holding an int.
        map.put("amount", coins);

        Logger.debug("EventReport", "reachCoinValue(" + EVENT_REACH_COIN_VALUE + "), reach_value: " + tier);
        RangersAppLogHelper.reportEvent(context, EVENT_REACH_COIN_VALUE, map);

        // The flag is set only after reportEvent returns, so if that call throws, the tier is
        // still unset and a later call tries again.
        LuckyHealthPrefs.instance.setCoinReported(context, tier);
    }

    /**
     * This mirrors reportReachCoinValue, with ticket tiers and separate LuckyHealthPrefs flags. For
     * example, 250 gives tier 300, sent with amount 250. The parameter named coins holds the
     * ticket count here.
     */
    public static void reportReachTicketValue(Context context, int coins) {
        // ticketTier supplies the band; for example 200 and 150 both give tier 200 and share one
        // flag.
        int tier = ticketTier(coins);
        if (LuckyHealthPrefs.instance.isTicketReported(context, tier)) {
            Logger.debug("EventReport", "reachTicketValue has reported : " + tier);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put(PROP_COIN, tier);
        // The raw ticket count goes under amount, next to the tier under reach_value.
        map.put("amount", coins);

        Logger.debug("EventReport", "reachTicketValue(" + EVENT_REACH_TICKET_VALUE + "), reach_value: " + tier);
        RangersAppLogHelper.reportEvent(context, EVENT_REACH_TICKET_VALUE, map);

        // Set after sending, the same order as in reportReachCoinValue.
        LuckyHealthPrefs.instance.setTicketReported(context, tier);
    }

    /**
     * An advertiser card shown in an offer list; offerId and category are those of its active
     * offer (-1 and "unknown" without one).
     */
    public static void reportAdvertiserShow(Context context, String advertiser, long offerId, String category) {
        Logger.debug("EventReport", "advertiserShow(" + EVENT_ADVERTISER_SHOW + "), advertiser: " + advertiser + ", offerId: " + offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_SHOW, offerMap(advertiser, offerId, category));
    }

    /**
     * The shorter overload fills in -1 for the offer id and "unknown" for the category.
     */
    public static void reportAdvertiserShow(Context context, String advertiser) {
        reportAdvertiserShow(context, advertiser, -1L, "unknown");
    }

    /**
     * The map comes from offerMap, so it carries advertiser, offerid and category.
     */
    public static void reportAdvertiserClick(Context context, String advertiser, long offerId, String category) {
        Logger.debug("EventReport", "advertiserClick(" + EVENT_ADVERTISER_CLICK + "), advertiser: " + advertiser + ", offerId: " + offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_CLICK, offerMap(advertiser, offerId, category));
    }

    /**
     * This overload keeps the caller's offerId and fills only the category with "unknown".
     */
    public static void reportAdvertiserClick(Context context, String advertiser, long offerId) {
        reportAdvertiserClick(context, advertiser, offerId, "unknown");
    }

    /**
     * Only the advertiser name is sent with a detail click.
     */
    public static void reportDetailClick(Context context, String advertiser) {
        Logger.debug("EventReport", "advertiserDetailClick(" + EVENT_ADVERTISER_DETAIL_CLICK + "), advertiser: " + advertiser);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_DETAIL_CLICK, map);
    }

    public static void reportAdvertiserInstalled(Context context, String advertiser) {
        Logger.debug("EventReport", "advertiserInstalled(" + EVENT_ADVERTISER_INSTALLED + "), advertiser: " + advertiser);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_INSTALLED, map);
    }

    /**
     * Carries advertiser and offerid but no category, unlike the reward event.
     */
    public static void reportOfferComplete(Context context, String advertiser, long offerId) {
        Logger.debug("EventReport", "offerComplete(" + EVENT_OFFER_COMPLETE + "), advertiser: " + advertiser + ", offerId: " + offerId);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        map.put(PROP_OFFERID, offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFER_COMPLETE, map);
    }

    /**
     * Built through offerMap, like the advertiser show and click events.
     */
    public static void reportOfferReward(Context context, String advertiser, long offerId, String category) {
        Logger.debug("EventReport", "offerReward(" + EVENT_OFFER_REWARD + "), advertiser: " + advertiser + ", offerId: " + offerId);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFER_REWARD, offerMap(advertiser, offerId, category));
    }

    /**
     * Defaults the category to "unknown" and keeps the offer id.
     */
    public static void reportOfferReward(Context context, String advertiser, long offerId) {
        reportOfferReward(context, advertiser, offerId, "unknown");
    }

    /**
     * The offer-wall page of the SDK shown; it carries no stage.
     */
    public static void reportOfferWallShow(Context context) {
        Logger.debug("EventReport", "showOfferWall(" + EVENT_OFFERWALL_SHOW + ")");
        // The event name matches the staged overload, so both paths count as one event name.
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_SHOW);
    }

    /**
     * from names the list asked for ("init" or "ongoing").
     */
    public static void reportOfferWallRequest(Context context, String from) {
        Logger.debug("EventReport", "offerWallRequest(" + EVENT_OFFERWALL_REQUEST + "), from: " + from);
        // The from string goes under source, a key that holds an int in the reward dialog event.
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_SOURCE, from);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_REQUEST, map);
    }

    /**
     * The count int and the from string are sent under count and source.
     */
    public static void reportOfferWallSuccess(Context context, int count, String from) {
        Logger.debug("EventReport", "offerWallRequestSuccess(" + EVENT_OFFERWALL_REQUEST_SUCCESS + "), count: " + count + ", from: " + from);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_COUNT, count);
        map.put(PROP_SOURCE, from);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_REQUEST_SUCCESS, map);
    }

    /**
     * The code goes under res and the message under msg, the keys the login events also use.
     */
    public static void reportOfferWallFail(Context context, int code, String message, String from) {
        Logger.debug("EventReport", "offerWallRequestFail(" + EVENT_OFFERWALL_REQUEST_FAIL + "), code: " + code + ", msg: " + message + ", from: " + from);
        Map<String, Object> map = new HashMap<>();
        // Int code from the caller, put in without mapping.
        map.put(PROP_REASON, code);
        map.put(PROP_MESSAGE, message);
        map.put(PROP_SOURCE, from);
        RangersAppLogHelper.reportEvent(context, EVENT_OFFERWALL_REQUEST_FAIL, map);
    }

    /**
     * Start success carries only the advertiser.
     */
    public static void reportStartSucceeded(Context context, String advertiser) {
        Logger.debug("EventReport", "advertiserStart(" + EVENT_ADVERTISER_START_SUCCESS + "), advertiser: " + advertiser);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_START_SUCCESS, map);
    }

    /**
     * The error text goes under msg alongside the advertiser.
     */
    public static void reportStartFailed(Context context, String advertiser, String error) {
        Logger.debug("EventReport", "advertiserStartFail(" + EVENT_ADVERTISER_START_FAIL + "), advertiser: " + advertiser + ", error: " + error);
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        map.put(PROP_MESSAGE, error);
        RangersAppLogHelper.reportEvent(context, EVENT_ADVERTISER_START_FAIL, map);
    }

    /**
     * Bare event sent on every call.
     */
    public static void reportUsagePermissionGranted(Context context) {
        Logger.debug("EventReport", "usagePermissionGranted(" + EVENT_USAGE_PERMISSION_GRANTED + ")");
        RangersAppLogHelper.reportEvent(context, EVENT_USAGE_PERMISSION_GRANTED);
    }

    /**
     * Builds a fresh map on each call so each event owns its properties; the callers pass it
     * straight to reportEvent.
     */
    private static Map<String, Object> offerMap(String advertiser, long offerId, String category) {
        Map<String, Object> map = new HashMap<>();
        map.put(PROP_ADNAME, advertiser);
        map.put(PROP_OFFERID, offerId);
        map.put(PROP_CATEGORY, category);
        // offerId is boxed to Long; category may be the "unknown" default set by the overloads
        // above.
        return map;
    }
}
