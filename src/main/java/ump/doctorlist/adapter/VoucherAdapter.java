/*
 * Binds e-voucher entries to BRVAH rows: voucher number, member name, date text and member code
 * are shown directly, plus a doctor line in the current app language. The adapter registers child
 * click ids for the download and delete views, so the owner's child-click listener receives those
 * taps with the item position.
 */
package ump.doctorlist.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ump.doctorlist.R;
import ump.doctorlist.model.VoucherModel;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class VoucherAdapter extends BaseQuickAdapter<VoucherModel.EVoucherListBean,BaseViewHolder> {


    public VoucherAdapter() {
        super(R.layout.item_order_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherModel.EVoucherListBean item) {

        // A null item is skipped entirely, so the row keeps whatever it showed before.
        if(null!=item){
            helper.setText(R.id.noTv, item.getEVoucherNo().toString());
            helper.setText(R.id.nameTv, item.getUMPMemberName().toString());
            helper.setText(R.id.dateTimeTv, item.getVoucherDateInStr().toString());
            // The doctor line joins name and type with one space; name "N" and type "T" give "N
            // T". A language value other than 2, 1 or 3 sets no doctor line.
            int languageType=MultiLanguageUtil.getInstance().getLanguageType();
            // 2: simplified Chinese, 1: English, 3: traditional Chinese
            if (languageType==2){
                helper.setText(R.id.fileName, item.getDoctorNameSC().toString()+ " "+ item.getDoctorTypeSC().toString());
            }else if (languageType==1){
                helper.setText(R.id.fileName, item.getDoctorNameEN().toString()+ " "+ item.getDoctorTypeEN().toString());
            }else if (languageType==3){
                helper.setText(R.id.fileName, item.getDoctorNameTC().toString()+ " "+ item.getDoctorTypeTC().toString());
            }
            helper.setText(R.id.pnoTv, item.getUMPMemberCode().toString());

            // Registering here, on every bind, routes taps on these two views to the adapter's
            // item child click listener rather than the row click.
            helper.addOnClickListener(R.id.downlodTv)
                    .addOnClickListener(R.id.iv_delete);
        }
    }


}
