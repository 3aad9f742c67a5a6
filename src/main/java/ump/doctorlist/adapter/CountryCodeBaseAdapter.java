/*
 * Shows country entries as rows, putting each entry's name and code into two text views of the
 * country row layout, which is passed to BaseQuickAdapter once in the constructor.
 */
package ump.doctorlist.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ump.doctorlist.R;
import ump.doctorlist.model.CountryCodeModel;

public class CountryCodeBaseAdapter extends BaseQuickAdapter<CountryCodeModel, BaseViewHolder> {

    public CountryCodeBaseAdapter() {
        super(R.layout.item_country_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryCodeModel item) {
        helper.setText(R.id.countryNameTv, item.getCountryName());
        helper.setText(R.id.countryCodeTv, item.getCountryCode());

    }


}
