/*
 * Shows a fixed list of three dialing codes and returns the one the user taps to whichever
 * activity started this screen. onCreate builds China, Hong Kong and Macao entries with localized
 * names and binds them to a vertical list. An item click puts the chosen code, with its leading
 * plus sign, in the "countryCode" extra, sets result code 101 and closes. The back arrow closes
 * without setting a result, so the caller gets the default canceled result instead of 101.
 */
package ump.doctorlist.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import ump.doctorlist.R;
import ump.doctorlist.adapter.CountryCodeBaseAdapter;
import ump.doctorlist.model.CountryCodeModel;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class CountryCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private CountryCodeBaseAdapter countryCodeBaseAdapter;
    private ImageView back_btn;
    private ImageView right_btn;
    private TextView titleTv;
    private RecyclerView recyclerView;

    /**
     * Wraps the base context through MultiLanguageUtil before anything uses it, so resources such
     * as the country names load in the app's chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //在获得context就将context通过MultiLanguageUtil封装
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the bar is then hidden at once,
        // and the layout's own header row with back_btn, titleTv and right_btn serves as the title
        // bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_country_code);
        List<CountryCodeModel> countryCodeModelList = new ArrayList<>();
        CountryCodeModel china = new CountryCodeModel(getString(R.string.china), "+86");
        CountryCodeModel hongkong = new CountryCodeModel(getString(R.string.hong_kong), "+852");
        CountryCodeModel macao = new CountryCodeModel(getString(R.string.macao), "+853");
        countryCodeModelList.add(china);
        countryCodeModelList.add(hongkong);
        countryCodeModelList.add(macao);
        countryCodeBaseAdapter = new CountryCodeBaseAdapter();
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this::onClick);
        right_btn = findViewById(R.id.right_btn);
        titleTv = findViewById(R.id.titleTv);
        recyclerView = findViewById(R.id.recyclerView);
        titleTv.setText(R.string.national_code);
        right_btn.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(countryCodeBaseAdapter);
        // The list order sets the click positions: position 0 is China, 1 is Hong Kong and 2 is
        // Macao.
        countryCodeBaseAdapter.setNewData(countryCodeModelList);
        countryCodeBaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CountryCodeModel countryCodeModel = (CountryCodeModel) adapter.getData().get(position);
                String countryCode = countryCodeModel.getCountryCode();
                Intent intent = new Intent();
                intent.putExtra("countryCode", countryCode);
                // Result code 101 is the value ForgetPwdActivity checks, together with its request
                // code 100, before it reads the extra.
                setResult(101, intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
