/*
 * Shows the app languages as a single-choice list and returns the chosen one to the caller as a
 * result string. loadLanguages builds the list, with an automatic entry at index 0 followed by
 * each locale in the locales config XML. onCreate then marks the entry whose code matches the
 * language of the current app locale. Taps only move selectedPosition and refresh the two affected
 * rows, and the change button turns that position into the "LANGUAGE_CHANGE" extra and finishes.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.BindingViewHolder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

import app.binding.LanguageSettingBinding;
import app.binding.LanguageSwitchItemBinding;
import common.Logger;
import theme.ThemeConfig;

public class LanguageSettingActivity extends BaseActivity {

  private LanguageSettingBinding binding;
  /**
   * Index into languages of the checked row. It stays 0, the automatic entry, when no app locale
   * is set or its language matches no loaded code.
   */
  private int selectedPosition;

  public ArrayList<LanguageItem> languages = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = LanguageSettingBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());
    loadLanguages();

    // Check current language
    LocaleListCompat appLocales = common.LocaleUtils.getApplicationLocales();
    if (!appLocales.isEmpty() && appLocales.get(0) != null) {
      Locale locale = Objects.requireNonNull(appLocales.get(0));
      String lang = locale.getLanguage();
      for (int i = 0; i < languages.size(); i++) {
        // Only the language part of the locale is compared, so a locale such as "pt-BR" matches an
        // entry whose code is "pt". The first match wins.
        if (languages.get(i).getCode().equals(lang)) {
          selectedPosition = i;
          break;
        }
      }
      Logger.i("LanguageSettingActivity", "Current language: " + lang + ", selectPosition: " + selectedPosition);
    }

    binding.settingListView.setLayoutManager(new LinearLayoutManager(this));
    binding.settingListView.setAdapter(new RecyclerView.Adapter<BindingViewHolder<LanguageSwitchItemBinding>>() {
      @NonNull
      @Override
      public BindingViewHolder<LanguageSwitchItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(LanguageSwitchItemBinding.inflate(getLayoutInflater(), parent, false));
      }

      @Override
      public void onBindViewHolder(@NonNull BindingViewHolder<LanguageSwitchItemBinding> holder, int position) {
        holder.binding.languageItemTitle.setText(languages.get(position).getName());
        holder.binding.languageItemSelectIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The divider is hidden only under the last row.
        holder.binding.languageItemLine.setVisibility(position == languages.size() - 1 ? View.GONE : View.VISIBLE);
        // Custom theme colours are applied on every bind, which is why onApplyTheme rebinds all
        // rows.
        if (LanguageSettingActivity.this.isCustomThemeEnabled()) {
          int textColor = getThemeColor();
          holder.binding.languageItemTitle.setTextColor(textColor);
          holder.binding.languageItemSelectIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
          holder.binding.languageItemLine.setBackgroundColor(ContextCompat.getColor(LanguageSettingActivity.this, R.color.text_color_white_background));
        }
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
      }

      private void onItemClicked(BindingViewHolder holder, View v) {
        // The old row is refreshed before the index moves so it loses its check icon, and the new
        // row is refreshed after so it shows one. Tapping the checked row just refreshes it twice.
        notifyItemChanged(selectedPosition);
        selectedPosition = holder.getAbsoluteAdapterPosition();
        notifyItemChanged(selectedPosition);
      }

      @Override
      public int getItemCount() {
        return languages.size();
      }
    });

    binding.changeButton.setOnClickListener(
        view -> finishWithLanguage(selectedPosition));
  }

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopTitle(R.string.multi_language);
    setTopBackIcon(R.drawable.back_icon_black);
  }

  @Override
  public boolean isThemeAdaptationEnabled() {
    return true;
  }

  @Override
  protected void onApplyTheme(ThemeConfig theme, int uiModeNight) {
    binding.settingListView.setBackgroundResource(theme.getBackgroundRes());
    binding.changeButton.setBackgroundResource(theme.getButtonBackgroundRes());
    binding.changeButton.setTextColor(ContextCompat.getColor(this, theme.getButtonTextColorRes()));
    RecyclerView.Adapter adapter = binding.settingListView.getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Maps the choice to a locale list string. Position 0 gives an empty string, an "en" entry gives
   * "en", and any other code gets English appended, so "fr" becomes "fr,en".
   */
  private void finishWithLanguage(int selectedPosition) {
    String language;
    if (selectedPosition == 0) {
      language = "";
    } else {
      if ("en".equals(LanguageItem.codeOf(languages.get(selectedPosition)))) {
        language = "en";
      } else {
        language = languages.get(selectedPosition).getCode() + ",en";
      }
    }
    Intent returnIntent = new Intent();
    returnIntent.putExtra("LANGUAGE_CHANGE", language);
    setResult(RESULT_OK, returnIntent);
    finish();
  }

  private void loadLanguages() {
    // The list is rebuilt from scratch, so the automatic entry always comes first and the XML
    // locales start at index 1.
    languages = new ArrayList<>();
    languages.add(new LanguageItem("auto", getString(R.string.language_auto)));
    try {
      XmlPullParser xmlParser = getResources().getXml(R.xml.locales_config);
      while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
        if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
          String name = xmlParser.getName();
          if (name.equals("locale")) {
            // The code and name are read by attribute position, first then second, not by
            // attribute name.
            LanguageItem language = new LanguageItem(xmlParser.getAttributeValue(0),
                xmlParser.getAttributeValue(1));
            languages.add(language);
          }
        }
        xmlParser.next();
      }
    } catch (Exception e) {
      Logger.e("Load language error. ", e);
    }
  }

  private static class LanguageItem {
    private String code;
    private String name;

    public LanguageItem(String code, String name) {
      this.code = code;
      this.name = name;
    }

    static String codeOf(LanguageItem item) {
      return item.code;
    }

    public String getCode() {
      return code;
    }

    public String getName() {
      return name;
    }
  }
}
