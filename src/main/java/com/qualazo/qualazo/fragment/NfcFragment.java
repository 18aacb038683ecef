/*
 * Shows the user's NFC secrets in a grid and lets them add, edit, delete and configure them.
 * NfcSecretManager holds the shared list: refreshSecrets reloads it from the server and pushes it
 * into the grid. Each change path (delete, submit, wechat upload, return from a child screen)
 * updates that list and the grid, then shows the menu and edit buttons only while the list is
 * non-empty. Adding goes from showAddSheet to openSecretByType, which routes by type string either
 * to a child activity started for a result or to a bottom-sheet dialog. Child results come back
 * through onActivityResult keyed by request codes 345 to 348, and a gallery pick for the wechat
 * dialog is handed back through bitmapCallback.
 */
package com.qualazo.qualazo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.nfc.NfcCardEditActivity;
import com.qualazo.qualazo.activity.nfc.NfcDomainActivity;
import com.qualazo.qualazo.activity.nfc.NfcMediaListActivity;
import com.qualazo.qualazo.activity.nfc.NfcSecretPasswdActivity;
import com.qualazo.qualazo.activity.nfc.NfcSecretSelectActivity;
import com.qualazo.qualazo.data.nfc.NfcSecretManager;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;
import com.qualazo.qualazo.data.nfc.SecretType;
import com.qualazo.qualazo.utils.AlertDialogHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.BlackBottomSheetDialog;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.SecretGridView;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import loading.LoadingDialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NfcFragment extends BaseFragment {
    private SecretGridView secretGridView;
    private TextView titleEditButton;
    private ImageView menuButton;
    private ImageView editButton;
    private View netErrorLayout;
    /**
     * Taken in onCreate, which runs before onCreateView, so initViews can read the list the
     * manager already holds; both this fragment and WechatUploadSubscriber append to that same
     * list.
     */
    private NfcSecretManager secretManager;

    // Receives the image picked from the gallery for the wechat QR code dialog
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Non-null only from the moment a gallery pick is launched in the wechat dialog until that
     * dialog is dismissed; onActivityResult drops the picked image when it is null.
     */
    private BitmapCallback bitmapCallback;

    /**
     * Package-level accessors that let WechatUploadSubscriber update these private views and the
     * manager's list after a successful upload.
     */
    static ImageView getEditButton(NfcFragment fragment) {
        return fragment.editButton;
    }

    static ImageView getMenuButton(NfcFragment fragment) {
        return fragment.menuButton;
    }

    static SecretGridView getSecretGridView(NfcFragment fragment) {
        return fragment.secretGridView;
    }

    static NfcSecretManager getSecretManager(NfcFragment fragment) {
        return fragment.secretManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + (data == null ? null : data.getDataString()));
        // 345 means the card editor returned a saved card. It is selected in the grid, and both
        // top buttons are shown because at least one item now exists.
        if (requestCode == 345 && resultCode == Activity.RESULT_OK && data != null) {
            if (secretGridView != null) {
                secretGridView.selectSecretInfo((SecretInfoBean) data.getSerializableExtra("pref_nfc_secret_card_data"));
            }
            menuButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else if (requestCode == 348 && data != null) {
            SecretInfoBean tempInfo = (SecretInfoBean) data.getSerializableExtra("pref_nfc_secret_media_data");
            if (secretGridView != null) {
                if (tempInfo == null || tempInfo.getListData() == null || tempInfo.getListData().isEmpty()) {
                    secretGridView.removeSecretInfo(tempInfo);
                } else {
                    secretGridView.selectSecretInfo(tempInfo);
                }
            }
            boolean isEmpty = secretManager.getSecretInfoList() == null || secretManager.getSecretInfoList().isEmpty();
            menuButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            editButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            refreshSecrets(false);
        } else if (requestCode == 346 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                if (bitmapCallback != null) {
                    // The image is decoded only while a dialog still waits for it. The EXIF
                    // rotation read from the file path is applied so the preview matches the
                    // photo's orientation. If openInputStream throws FileNotFoundException, the
                    // current selection is left unchanged.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(uri));
                    bitmap = AppUtils.rotateBitmap(bitmap, AppUtils.getExifRotationFromPath(AppUtils.getPathFromUri(getContext(), uri)));
                    bitmapCallback.onBitmapReady(bitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 347 && secretGridView != null) {
            secretGridView.refreshAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secretManager = NfcSecretManager.getInstance2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc, container, false);
        initViews(view);
        // On creation the load is blocking and shows a spinner; onResume then reloads silently
        // each time the fragment returns to the foreground.
        refreshSecrets(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSecrets(false);
    }

    private void initViews(View root) {
        titleEditButton = root.findViewById(R.id.nfc_info_title_edit_bt);
        secretGridView = root.findViewById(R.id.nfc_info_list_view);
        netErrorLayout = root.findViewById(R.id.nfc_info_net_error_layout);
        netErrorLayout.setOnClickListener(this::onNetErrorClick);
        menuButton = root.findViewById(R.id.nfc_top_menu);
        editButton = root.findViewById(R.id.nfc_top_edit);
        menuButton.setOnClickListener(this::onMenuClick);

        // Seeds the grid from whatever the manager already holds, so cached items show before the
        // network load finishes.
        List<SecretInfoBean> infoList = secretManager.getSecretInfoList();
        if (infoList != null && !infoList.isEmpty()) {
            secretGridView.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
        }
        secretGridView.setSecretInfoList(infoList);
        // 1 is the additional-tile type used outside edit mode; onEditToggleClick switches it to 0
        // while editing.
        secretGridView.setAdditionalType(1);
        secretGridView.setSecretInfoClickListener(new SecretGridView.SecretInfoClickListener() {
            @Override
            public void onSecretInfoClick(SecretInfoBean info) {
                // In edit mode a tap deletes the item after confirmation, and video items get
                // their own hint text in the prompt.
                if (secretGridView.isEditMode()) {
                    Logger.info("NfcFragment info delete: " + info.getName());
                    AlertDialogHelper.showDialog(getContext(),
                            "video".equals(info.getType().type) ? R.string.custom_notify_list_delete_hint_video : R.string.custom_notify_list_delete_hint,
                            () -> {
                                LoadingDialogUtils.showLoading(getContext());
                                MobclickAgent.onEvent(getContext(), "nfc_delete_" + info.getType().type);
                                secretManager.deleteSecret(info, errorCode -> {
                                    LoadingDialogUtils.dismissLoading();
                                    // The item leaves the grid only when errorCode is 0. Once the
                                    // manager's list is empty, both top buttons are hidden.
                                    if (errorCode == 0) {
                                        secretGridView.removeSecretInfo(info);
                                        if (secretManager.getSecretInfoList().isEmpty()) {
                                            menuButton.setVisibility(View.GONE);
                                            editButton.setVisibility(View.GONE);
                                        }
                                    } else if (getContext() != null) {
                                        ToastUtils.showLong(getContext(),
                                                ApiClient.getErrorMessage(getContext(), String.valueOf(errorCode)));
                                    }
                                });
                            });
                } else {
                    // Outside edit mode a tap opens the item for editing. false means no add event
                    // is logged and the item is not appended to the list on save.
                    openSecretByType(info, false);
                }
            }

            @Override
            public void onAdditionalTypeClick(int addType) {
                showAddSheet();
            }
        });

        View.OnClickListener editClick = this::onEditToggleClick;
        editButton.setOnClickListener(editClick);
        titleEditButton.setOnClickListener(editClick);
        // Tapping the header area with count 3 forces a blocking reload, the same as tapping the
        // network-error layout.
        AppUtils.setMultiClickListener(root.findViewById(R.id.nfc_home_top),
                this::onHomeTopClick, 3);
    }

    private void onNetErrorClick(View v) {
        refreshSecrets(true);
    }

    private void onMenuClick(View v) {
        showMenuDialog();
    }

    private void onEditToggleClick(View v) {
        // toggleEditMode returns the new state. While editing, only the title edit button is
        // visible, so it is the way back out, and the additional tile type drops to 0.
        boolean isEditMode = secretGridView.toggleEditMode();
        if (isEditMode) {
            MobclickAgent.onEvent(getContext(), "nfc_info_edit");
        }
        titleEditButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        editButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        secretGridView.setAdditionalType(isEditMode ? 0 : 1);
    }

    private void onHomeTopClick(View v) {
        refreshSecrets(true);
    }

    /**
     * Returns true when the back press was used to leave edit mode, and false when the host should
     * handle it as usual.
     */
    public boolean handleBackPress() {
        if (secretGridView != null && secretGridView.isEditMode()) {
            onEditToggleClick(secretGridView);
            return true;
        }
        return false;
    }

    /**
     * Does nothing before the view exists or after detach. The spinner is shown and dismissed only
     * when showLoadingDlg is true, so each show is matched by a dismiss.
     */
    private void refreshSecrets(boolean showLoadingDlg) {
        if (getContext() == null || secretGridView == null) {
            return;
        }
        if (showLoadingDlg) {
            LoadingDialogUtils.showLoading(getContext());
        }
        secretManager.loadSecrets(errorCode -> {
            if (showLoadingDlg) {
                LoadingDialogUtils.dismissLoading();
            }
            // On success the grid shows the reloaded list. On failure the tappable error layout
            // replaces the grid and the server message is toasted. In both cases the buttons
            // follow the list, so they stay visible after a failed reload if earlier items remain.
            if (errorCode == 0) {
                netErrorLayout.setVisibility(View.GONE);
                secretGridView.setVisibility(View.VISIBLE);
                secretGridView.setSecretInfoList(secretManager.getSecretInfoList());
            } else {
                netErrorLayout.setVisibility(View.VISIBLE);
                secretGridView.setVisibility(View.GONE);
                ToastUtils.showLong(getContext(),
                        ApiClient.getErrorMessage(getContext(), String.valueOf(errorCode)));
            }
            boolean isEmpty = secretManager.getSecretInfoList() == null || secretManager.getSecretInfoList().isEmpty();
            menuButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            editButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Bottom menu with three entries: choose a default secret, set a pass code, set a domain. Each
     * entry logs an analytics event, opens its screen with a fade transition and closes the sheet.
     */
    private void showMenuDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        BlackBottomSheetDialog dialog = new BlackBottomSheetDialog(context);
        dialog.setContentView(R.layout.bottom_dialog_nfc_menu);
        dialog.getWindow().findViewById(R.id.dialog_close).setOnClickListener(v -> dialog.dismiss());
        View delSca = dialog.getWindow().findViewById(R.id.bottom_dialog_nfc_menu_select);
        delSca.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(), "nfc_set_default");
            // Choosing a default needs at least one item; with none, a toast explains this and the
            // sheet still closes. The selector is started for result 347 so the grid redraws on
            // return.
            if (secretManager.getSecretInfoList() == null || secretManager.getSecretInfoList().size() == 0) {
                ToastUtils.showLongRes(getContext(), R.string.no_secret_info_error);
            } else {
                startActivityForResult(new Intent(context, NfcSecretSelectActivity.class), 347);
                requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
            dialog.dismiss();
        });
        View setPasswd = dialog.getWindow().findViewById(R.id.bottom_dialog_nfc_menu_passwd);
        setPasswd.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(), "nfc_set_pass_code");
            startActivity(new Intent(context, NfcSecretPasswdActivity.class));
            requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            dialog.dismiss();
        });
        View customSecret = dialog.getWindow().findViewById(R.id.bottom_dialog_nfc_menu_domain);
        customSecret.setOnClickListener(v -> {
            MobclickAgent.onEvent(getContext(), "nfc_set_domain");
            startActivity(new Intent(context, NfcDomainActivity.class));
            requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            dialog.dismiss();
        });


        dialog.show();
    }

    /**
     * addUnSelectedItem is true only when called from the add sheet. It logs nfc_add_<type> and is
     * passed on so the save path appends the new item to the manager's list. Routing is by type
     * string: for example business and social share the card editor on 345, and any unlisted type
     * falls through to the common input dialog.
     */
    private void openSecretByType(SecretInfoBean info, boolean addUnSelectedItem) {
        if (info == null || info.getType() == null || getContext() == null) {
            return;
        }
        if (addUnSelectedItem) {
            MobclickAgent.onEvent(getContext(), "nfc_add_" + info.getType().type);
        }
        switch (info.getType().type) {
            case "video":
                startActivityForResult(new Intent(getContext(), NfcMediaListActivity.class)
                        .putExtra("pref_nfc_secret_media_data", info), 348);
                requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;

            case "custom":
                showSecretInputDialog(info, true, addUnSelectedItem);
                break;

            case "business":
            case "social":
                startActivityForResult(new Intent(getContext(), NfcCardEditActivity.class)
                        .putExtra("pref_nfc_secret_card_data", info), 345);

                requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;

            case "wechat":
                showWechatUploadDialog(info, addUnSelectedItem);
                break;

            default:
                showSecretInputDialog(info, false, addUnSelectedItem);
                break;
        }
    }

    /**
     * Bottom-sheet editor for text-valued secrets. addCustom picks the layout with a second field:
     * nameEt always edits the value, while urlEt edits the name and is read only when addCustom is
     * true. On a successful save the grid is updated and the sheet closes; on failure the sheet
     * stays open.
     */
    private void showSecretInputDialog(SecretInfoBean info, boolean addCustom, boolean submitToServerWhenFinish) {
        final Context context = getContext();
        if (context == null || info == null || info.getType() == null) {
            return;
        }
        final SecretType type = info.getType();

        final BlackBottomSheetDialog dialog = new BlackBottomSheetDialog(context);
        dialog.setContentView(addCustom ? R.layout.bottom_dialog_secret_add_url : R.layout.bottom_dialog_secret_add_common);

        final TextView saveButton = dialog.getWindow().findViewById(R.id.bottom_dialog_add_save);
        final EditText nameEt = dialog.getWindow().findViewById(R.id.bottom_dialog_add_url_et);

        if (info.getValue() != null) {
            nameEt.setText(info.getValue());
        }

        final EditText urlEt = dialog.getWindow().findViewById(R.id.bottom_dialog_add_url_title_et);
        dialog.getWindow().findViewById(R.id.dialog_close).setOnClickListener(v -> dialog.dismiss());
        // For douyin and kuaishou, pasted share text is cut down to the link inside it. Setting
        // the text fires this watcher again, but then the whole field matches the pattern, findUrl
        // returns null and the loop stops.
        if (info.getType().type.equals("douyin") || info.getType().type.equals("kuaishou")) {
            nameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String url = findUrl(editable.toString());
                    if (url != null) {
                        nameEt.setText(url);
                        nameEt.setSelection(url.length());
                    }
                }
            });
        }


        if (addCustom) {
            if (info.getName() != null) {
                urlEt.setText(info.getName());
            }
        } else {
            TextView addTitle = dialog.getWindow().findViewById(R.id.bottom_dialog_add_help_title);
            TextView addContent = dialog.getWindow().findViewById(R.id.bottom_dialog_add_help_content);

            // A resource id of 0 means the type has no help title, help content or hint, so that
            // view is hidden or the layout's default hint is kept.
            if (type.addHelpTitleRes != 0) {
                addTitle.setText(type.addHelpTitleRes);
            } else {
                addTitle.setVisibility(View.GONE);
            }

            if (type.addHelpContentRes != 0) {
                addContent.setText(type.addHelpContentRes);
            } else {
                addContent.setVisibility(View.GONE);
            }

            if (type.addHintTes != 0) {
                nameEt.setHint(type.addHintTes);
            }
        }

        saveButton.setOnClickListener(v -> {
                    // Both checks show the same empty-field message; the second applies only to
                    // custom items, which also need a name.
                    if (nameEt.getText().length() == 0) {
                        ToastUtils.showLongRes(context, R.string.nfc_secret_no_url_error);
                        return;
                    }
                    if (addCustom && urlEt.getText().length() == 0) {
                        ToastUtils.showLongRes(context, R.string.nfc_secret_no_url_error);
                        return;
                    }

                    info.setValue(nameEt.getText().toString());
                    if (addCustom) {
                        info.setName(urlEt.getText().toString());
                        // A custom item gets a random background colour once; an existing
                        // non-empty colour is kept across edits.
                        if (info.getExtraData() == null) {
                            info.setExtraData(new HashMap<>());
                        }
                        if (!info.getExtraData().containsKey("color") || TextUtils.isEmpty(info.getExtraData().get("color"))) {
                            info.getExtraData().put("color", info.getType().getRandomBgColor());
                        }
                    }
                    LoadingDialogUtils.showLoading(context);
                    secretManager.submitSecret(info, errorCode -> {
                        LoadingDialogUtils.dismissLoading();
                        if (errorCode == 0) {
                            if (getContext() != null) {
                                ToastUtils.showLongRes(getContext(), R.string.saved_success);
                            }
                            // New items from the add sheet are appended to the shared list and the
                            // buttons shown, since the list is now non-empty. Existing items are
                            // already in the list and are only re-selected.
                            if (submitToServerWhenFinish) {
                                secretManager.getSecretInfoList().add(info);
                                menuButton.setVisibility(View.VISIBLE);
                                editButton.setVisibility(View.VISIBLE);
                            }
                            secretGridView.selectSecretInfo(info);
                            dialog.dismiss();
                        } else {
                            ToastUtils.showLong(getContext(),
                                    ApiClient.getErrorMessage(getContext(), String.valueOf(errorCode)));
                        }
                    });

                }
        );
        dialog.show();
    }

    // Extracts a URL embedded in pasted share text, or null if the text is already just a URL
    private static String findUrl(String content) {
        if (!TextUtils.isEmpty(content)) {
            String regex = "([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://|[wW]{3}.|[wW][aA][pP].|[fF][tT][pP].|[fF][iI][lL][eE].)[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            if (!matcher.matches() && matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    /**
     * Builds the add sheet in code: a title at top left, a close button at top right, and below
     * the title a grid of the types the manager reports as available. Tapping a type opens it as a
     * new item and closes the sheet.
     */
    private void showAddSheet() {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        ConstraintLayout root = new ConstraintLayout(context);
        final BlackBottomSheetDialog dialog = new BlackBottomSheetDialog(context, root);
        TextView addContent = new TextView(context);
        addContent.setTextColor(getResources().getColor(R.color.b_title_text_color));
        addContent.setTextSize(17.0F);
        addContent.setText(R.string.select_the_info_to_add);
        // The grid below uses this id to place its top under the title.
        addContent.setId(R.id.title_container);
        ConstraintLayout.LayoutParams lc = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lc.leftMargin = LocaleUtils.dp2px(context, 20);
        lc.topMargin = LocaleUtils.dp2px(context, 20);
        lc.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lc.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(addContent, lc);

        ImageView closeBtn = new ImageView(context);
        closeBtn.setImageResource(R.drawable.icon_close_grey);
        closeBtn.setOnClickListener(v -> dialog.dismiss());
        lc = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lc.rightMargin = LocaleUtils.dp2px(context, 14);
        lc.topMargin = LocaleUtils.dp2px(context, 14);
        lc.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        lc.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(closeBtn, lc);

        // Taps on the additional tile do nothing in this grid.
        final SecretGridView gridView = new SecretGridView(context);
        gridView.setIconBackground(R.drawable.shape_secret_icon_bg_1);
        gridView.setSecretInfoList(secretManager.getAvailableSecrets());
        gridView.setSecretInfoClickListener(new SecretGridView.SecretInfoClickListener() {
            @Override
            public void onSecretInfoClick(SecretInfoBean info) {
                openSecretByType(info, true);
                dialog.dismiss();
            }

            @Override
            public void onAdditionalTypeClick(int addType) {
            }
        });
        gridView.setPadding(0, 0, 0, LocaleUtils.dp2px(context, 30));
        lc = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lc.topToBottom = R.id.title_container;
        lc.topMargin = LocaleUtils.dp2px(context, 24);
        root.addView(gridView, lc);

        // root must already be inside the dialog's bottom-sheet container here, because
        // BottomSheetBehavior.from throws for a view without that behaviour. Skipping the
        // collapsed state makes a downward drag hide the sheet at once.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) root.getParent());
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setHideable(true);

        dialog.show();
    }

    /**
     * The selected bitmap lives in an AtomicReference local to this dialog. The pick callback
     * fills it and the save handler reads it, so a null value at save time means nothing new was
     * picked. addToServer is passed on as the subscriber's addToList.
     */
    private void showWechatUploadDialog(SecretInfoBean info, boolean addToServer) {
        final Context context = getContext();
        if (context == null || info == null || info.getType() == null) {
            return;
        }

        AtomicReference<Bitmap> selectedBitmap = new AtomicReference<>();
        final BlackBottomSheetDialog dialog = new BlackBottomSheetDialog(context);
        dialog.setContentView(R.layout.bottom_dialog_wechat_upload);

        final ImageView qrCodeImg = dialog.getWindow().findViewById(R.id.bottom_dialog_wechat_image);
        final View reSelect = dialog.getWindow().findViewById(R.id.bottom_dialog_wechat_reselect);
        dialog.getWindow().findViewById(R.id.dialog_close).setOnClickListener(v -> dialog.dismiss());
        View.OnClickListener onClickListener = v -> pickWechatImage(qrCodeImg, reSelect, selectedBitmap, context, v);
        dialog.getWindow().findViewById(R.id.bottom_dialog_wechat_upload).setOnClickListener(onClickListener);
        reSelect.setOnClickListener(onClickListener);

        // An existing QR code is loaded from its stored path, and the reselect control appears
        // only once that load succeeds. Returning false from both listener methods lets Glide
        // carry on with its normal display and failure handling.
        if (!TextUtils.isEmpty(info.getValue())) {
            try {
                Glide.with(this)
                        .load(ApiClient.toAbsoluteImageUrl(info.getValue()))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                reSelect.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(qrCodeImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.getWindow().findViewById(R.id.bottom_dialog_add_save).setOnClickListener(v -> uploadWechatImage(selectedBitmap, context, info, addToServer, dialog, v));
        // Dismissing clears bitmapCallback, so a gallery result that arrives later is ignored and
        // does not touch a closed dialog.
        dialog.setOnDismissListener(this::clearBitmapCallback);
        dialog.show();
    }

    private void clearBitmapCallback(DialogInterface dialog) {
        bitmapCallback = null;
    }

    /**
     * The callback is set before the picker starts because onActivityResult reads it for 346. If
     * the launch throws, a dialog offers to open this app's system settings page.
     */
    private void pickWechatImage(ImageView qrCodeImg, View reSelect, AtomicReference<Bitmap> selectedBitmap, Context context, View v) {
        try {
            bitmapCallback = bitmap -> showPickedImage(qrCodeImg, reSelect, selectedBitmap, bitmap);

            Intent dataIntent = new Intent(Intent.ACTION_PICK, null);
            dataIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(dataIntent, 346);
            requireActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogHelper.showDialogWithButtons(getContext(), R.string.open_camera_error1, R.string.immediately_receive, () -> openAppSettings(context));
        }
    }

    private void showPickedImage(ImageView qrCodeImg, View reSelect, AtomicReference<Bitmap> selectedBitmap, Bitmap bitmap) {
        qrCodeImg.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        reSelect.setVisibility(View.VISIBLE);
        selectedBitmap.set(bitmap);
    }

    /**
     * Opens the system app-details screen for this package.
     */
    private void openAppSettings(Context context) {
        startActivity(new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * Compresses the picked bitmap to JPEG at quality 90 and uploads the bytes. It then chains
     * into saveNfc for an item without an id, or updateNfc for one with an id, sending the
     * absolute image URL as the value. The single-element array lets the flatMap lambda record
     * that URL for the subscriber, which also dismisses the spinner shown here.
     */
    private void uploadWechatImage(AtomicReference<Bitmap> selectedBitmap, Context context, SecretInfoBean info, boolean addToServer, BlackBottomSheetDialog dialog, View view) {
        if (selectedBitmap.get() == null) {
            ToastUtils.showLongRes(getContext(), R.string.no_qr_code);
            Logger.error("Get wechat pic error!");
            return;
        }

        String[] uploadedUrl = {null};
        LoadingDialogUtils.showLoading(context);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        selectedBitmap.get().compress(Bitmap.CompressFormat.JPEG, 90, baos);
        ApiClient.uploadBytes(9, "wechatPic", baos.toByteArray()).flatMap(uri -> {
            uploadedUrl[0] = ApiClient.toAbsoluteImageUrl(uri);
            if (info.getId() == null) {
                return ApiClient.nfcSecretApi.saveNfc(
                        "wechat", uploadedUrl[0], "", "");
            }
            return ApiClient.nfcSecretApi.updateNfc(info.getId(),
                    "wechat", uploadedUrl[0], "", "");
        }).compose(ApiClient.applySchedulers()).subscribe(new WechatUploadSubscriber(this, info, uploadedUrl, addToServer, dialog));
    }
}
