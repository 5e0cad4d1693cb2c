/*
 * Builds a debug panel whose items edit values kept as text in MediaStoreSettings (an add-step
 * count, a power level, a charge counter, a web URL and a boolean flag). Other items send step
 * reports and config requests through ConfigApiClient, request a location, or open two step debug
 * screens. Public setters pass straight to private save methods, and the int getters parse the
 * stored text back, falling back to 0 when it is not a valid int. buildDebugModel reads the
 * current stored values at the moment it runs, so each item's initial text reflects the store at
 * build time.
 */
package com.syvetor.step.consts.debug;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.step.location.AddressBean;
import com.syvetor.step.location.LocationCenter;
import com.syvetor.step.step.StepCounterService;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemButtonFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;
import com.yao.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import unnamed.ActivityNavigator;
import unnamed.AddressCallback;
import unnamed.AppHelper;
import unnamed.ConfigApiClient;
import unnamed.MediaStoreSettings;
import unnamed.StringDecoder;

/**
 * Every member is static, and no member holds instance state; all persisted state lives in the
 * shared MediaStoreSettings instance.
 */
public class InformationEdit {

    private static final String stepCountKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String locationKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String powerLevelKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String chargeCounterKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String webUrlKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String addStepKey =
            StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * Stores the text as given; only the panel's edit item checks that it parses, so other callers
     * must pass numeric text or getChargeCounter will read back 0.
     */
    public static void setChargeCounter(String chargeCounter) {
        saveChargeCounter(chargeCounter);
    }



    /**
     * Writes the URL unchanged; the panel only lets through empty text or text with the required
     * prefix, and empty text is also what getWebUrl returns when nothing is stored.
     */
    private static void saveWebUrl(String webUrl) {
        MediaStoreSettings.getInstance().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), webUrl);
    }

    /**
     * The flag is kept as text, so isFlagEnabled has to parse it back into a boolean.
     */
    private static void saveBooleanFlag(String booleanFlag) {
        MediaStoreSettings.getInstance().putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}), booleanFlag);
    }

    /**
     * Boolean.parseBoolean is true only for "true" ignoring case and false for null or any other
     * text, so a missing or malformed value reads as disabled and never throws.
     */
    public static boolean isFlagEnabled() {
        String s = MediaStoreSettings.getInstance().getString(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return Boolean.parseBoolean(s);
    }

    /**
     * String.valueOf returns the same text for a String, or "null" for a null argument, which
     * getAddStep would later fail to parse and report as 0.
     */
    private static void saveAddStep(String addStep) {
        MediaStoreSettings.getInstance().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(addStep));
    }

    /**
     * Entry point the power edit item calls after its content has passed Long.parseLong.
     */
    public static void setPowerLevel(String powerLevel) {
        savePowerLevel(powerLevel);
    }



    /**
     * Creates every item first, then appends them to one DebugModel. getAddStep, getPowerLevel,
     * getChargeCounter, getWebUrl and isFlagEnabled are read here, so later edits change the store
     * but not these already-built initial values.
     */
    public static DebugModel buildDebugModel() {
        // Starts with empty text; the entered count is not stored but sent to the server as both
        // step arguments of reportStep.
        DebugModelItem setAddStepModelItem = DebugModelItemEditFac.newItem(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit("", StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String content) {
                // Empty input is accepted (true) without sending anything.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // This parse only validates: input such as "12a", or anything above
                        // Integer.MAX_VALUE, shows a message and returns false, so the edit is
                        // rejected before any request is made.
                        Integer.parseInt(content);
                    } catch (NumberFormatException e) {
                        ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                    try {
                        // The success and error callbacks only show a message; the outcome does
                        // not change the return value, which is true as soon as the request has
                        // been issued.
                        ConfigApiClient.getInstance().reportStep(
                                Integer.parseInt(content),
                                Integer.parseInt(content),
                                object -> ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{})),
                                volleyError -> ActivityNavigator.showMessage(context,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + volleyError.getMessage()));
                        return true;
                    } catch (Exception e) {
                        // An exception thrown while issuing the request is printed and the input
                        // is still treated as accepted.
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            }
        });

        // Asks StepCounterService for the current count through a callback and reports that count
        // as both step arguments; the callbacks only build local strings.
        DebugModelItem reportStepModelItem = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
                StepCounterService.Companion.getInstance().getCurrentStep(step -> {
                    try {
                        ConfigApiClient.getInstance().reportStep(
                                step, step,
                                object -> {
                                    String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    String s = StringDecoder.decode(new byte[]{}, new byte[]{});
                                },
                                volleyError -> {
                                    String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    String s = StringDecoder.decode(new byte[]{}, new byte[]{}) + volleyError.getMessage();
                                });
                    } catch (Exception e) {
                        // a failed report is ignored in this debug action
                    }
                });
            }
        });

        // The entered text is ignored; any change just triggers ConfigApiClient.request, and the
        // item returns true whether or not the call throws.
        DebugModelItem requestConfigModelItem = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
            @Override
            public String defaultValue() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean onChangeValue(Context context, String content) {
                try {
                    ConfigApiClient.getInstance().request(
                            object -> {
                                String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
                                String s = StringDecoder.decode(new byte[]{}, new byte[]{}) + object.toString();
                            },
                            volleyError -> {
                                String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
                                String s = StringDecoder.decode(new byte[]{}, new byte[]{}) + volleyError.getMessage();
                            }
                    );
                } catch (Exception e) {
                    // a failed request is ignored in this debug action
                }
                return true;
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        // Opens the first step debug screen with the context of the tapped item.
        DebugModelItem debugModelItem = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
                StepDebugInformationActivity.start(context);
            }
        });

        // Opens the second step debug screen the same way.
        DebugModelItem debugModelItemNew = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
                StepDebugInformation2Activity.start(context);
            }
        });

        // Switch whose initial state comes from the stored flag. Each toggle stores "true" or
        // "false" through setBooleanFlag and then shows a message.
        DebugModelItem onlineItem = new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                return InformationEdit.isFlagEnabled();
            }

            @Override
            public void onChangeValue(Context context, boolean value) {
                InformationEdit.setBooleanFlag(Boolean.toString(value));
                ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // Returning true keeps the switch toggleable.
            @Override
            public boolean canClick() {
                return true;
            }
        });

        // Prefilled with getAddStep(), which is 0 when nothing valid is stored.
        DebugModelItem addModelItem = DebugModelItemEditFac.newItem(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getAddStep()), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // Accepts any value that fits a long, but getAddStep reads with
                        // Integer.parseInt, so for example 3000000000 is stored and then reads
                        // back as 0.
                        Long.parseLong(content);
                        InformationEdit.setAddStep(content);
                    } catch (NumberFormatException e) {
                        ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Returning false rejects the edit, and nothing is written.
                        return false;
                    }
                }
                // Empty input returns true without writing, so the previously stored value stays.
                return true;
            }
        });

        // Same validate-then-store flow as the add-step item, writing through setPowerLevel; the
        // long/int range split applies here too.
        DebugModelItem powerModelItem = DebugModelItemEditFac.newItem(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getPowerLevel()), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        Long.parseLong(content);
                        InformationEdit.setPowerLevel(content);
                    } catch (NumberFormatException e) {
                        ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }
                return true;
            }
        });

        // Same flow again for the charge counter, writing through setChargeCounter.
        DebugModelItem chargeCounterModelItem = DebugModelItemEditFac.newItem(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(String.valueOf(getChargeCounter()), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        Long.parseLong(content);
                        InformationEdit.setChargeCounter(content);
                    } catch (NumberFormatException e) {
                        ActivityNavigator.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return false;
                    }
                }
                return true;
            }
        });

        DebugModelItem webDebugUrl = DebugModelItemEditFac.newItem(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(getWebUrl(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public boolean onChangeValue(Context context, String content) {
                // Empty text is allowed so the URL can be cleared; content must be non-null here,
                // because isEmpty is called on it directly.
                if (content.isEmpty() || content.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    InformationEdit.setWebUrl(content);
                    return true;
                } else {
                    ActivityNavigator.showMessage(AppHelper.getApp(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return false;
                }
            }
        });

        // Requests a location from the current top activity with both flags true; success toasts
        // the AddressBean serialized by fastjson, and failure toasts a message followed by the
        // error code.
        DebugModelItem testConfigModelItem = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
                LocationCenter.Companion.getInstance().requestLocation(
                        ActivityUtils.getTopActivity(),
                        true, true,
                        new AddressCallback() {
                            @Override
                            public void onSuccess(AddressBean addressBean) {
                                ToastUtils.showShort(JSON.toJSONString(addressBean));
                            }

                            @Override
                            public void onFailure(int errCode) {
                                ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode);
                            }
                        }
                );
            }
        });


        // The order of the appendItem calls sets the display order, which differs from the order
        // the items were created in; for example, addModelItem is shown second.
        return DebugModel.newDebugModel(AppHelper.getApp(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .appendItem(setAddStepModelItem)
                .appendItem(addModelItem)
                .appendItem(reportStepModelItem)
                .appendItem(requestConfigModelItem)
                .appendItem(onlineItem)
                .appendItem(testConfigModelItem)
                .appendItem(debugModelItem)
                .appendItem(debugModelItemNew)
                .appendItem(powerModelItem)
                .appendItem(chargeCounterModelItem)
                .appendItem(webDebugUrl)
                ;
    }

    /**
     * Expects the "true"/"false" text produced by Boolean.toString in the switch item; any other
     * text reads back as disabled.
     */
    public static void setBooleanFlag(String booleanFlag) {
        saveBooleanFlag(booleanFlag);
    }

    public static void setWebUrl(String webUrl) {
        saveWebUrl(webUrl);
    }

    /**
     * Writes the text under its own key; the panel has already checked that it parses as a long.
     */
    private static void savePowerLevel(String powerLevel) {
        MediaStoreSettings.getInstance().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(powerLevel));
    }

    /**
     * Parses the stored text, or the decoded default when the key is absent, as an int; text that
     * is not a valid int, including values beyond the int range, prints the stack trace and yields
     * 0.
     */
    public static int getChargeCounter() {
        try {
            return Integer.parseInt(MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void saveChargeCounter(String chargeCounter) {
        MediaStoreSettings.getInstance().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(chargeCounter));
    }

    /**
     * Public setter used by the add-step edit item after validation.
     */
    public static void setAddStep(String addStep) {
        saveAddStep(addStep);
    }

    /**
     * Same parse-or-0 rule as getChargeCounter, applied to the add-step key.
     */
    public static int getAddStep() {
        try {
            return Integer.parseInt(MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the stored URL, or empty text when none has been saved.
     */
    public static String getWebUrl() {
        return MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }


    /**
     * Same parse-or-0 rule, applied to the power-level key.
     */
    public static int getPowerLevel() {
        try {
            return Integer.parseInt(MediaStoreSettings.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
