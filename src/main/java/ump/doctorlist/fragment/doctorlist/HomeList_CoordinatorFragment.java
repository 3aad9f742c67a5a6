/*
 * Shows one region's clinics as a vertical list whose rows expand when tapped. newInstance stores
 * a region code in the arguments, onCreateView reads it back, and setupRecyclerView picks one of
 * nine static HomeList_Model lists by region and current language and wraps it in the inner
 * adapter. Each row starts collapsed, showing only the first line of the clinic's name. A tap
 * fills in name, address, phone and opening hours and reveals the call and map buttons, and the
 * next tap collapses the row again. The call button stores its number in tempPhoneNum, so the call
 * can be placed at once or later from the permission result.
 */
package ump.doctorlist.fragment.doctorlist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ump.doctorlist.R;
import ump.doctorlist.activity.MapActivity;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.model.HomeList_Model;
import ump.doctorlist.model.HomePageClinic;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class HomeList_CoordinatorFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the region code; the three DATA_TYPE codes below
     * are the values setupRecyclerView checks for.
     */
    public static final String ARGUMENT_DATA_TYPE = "DataType";
    public static final String DATA_TYPE_HONG_KONG = "HKG";
    public static final String DATA_TYPE_CHINA = "CHI";
    public static final String DATA_TYPE_MACAU = "MAC";
    public static final String ARGUMENT_IS_CHINESE = "IsChinese";
    /**
     * Request code that ties the CALL_PHONE request made from a row's call button to the branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL_PHONE_PERMISSION = 100;

    /**
     * Region code read back from the arguments in onCreateView; setupRecyclerView calls equals on
     * it, so it must be set before that call.
     */
    public String dataType;
    /**
     * Number of the last clinic whose call button was pressed. It lives on the fragment, not the
     * row, because when permission must be asked first the call is placed later from
     * onRequestPermissionsResult, which has no row to read from.
     */
    public String tempPhoneNum;

    RecyclerView recyclerView;

    /**
     * Gives the fragment its arguments; a fragment made with the bare constructor has no
     * arguments, and onCreateView would fail reading the region code.
     */
    public static HomeList_CoordinatorFragment newInstance(String dataType) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_DATA_TYPE, dataType);
        HomeList_CoordinatorFragment fragment = new HomeList_CoordinatorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homelist_coordinator_layout, container, false);

      recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Must be read before setupRecyclerView, which chooses the data list from this value.
        dataType = getArguments().getString(ARGUMENT_DATA_TYPE);
        setupRecyclerView(recyclerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        //Divider lines between the items.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // Language types: 1 = English, 2 = Simplified Chinese, 3 = Traditional Chinese
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Region and language together choose the list: for example HKG with language 2 uses
        // hk_data_sc, and MAC with language 1 uses macau_data. A region code or language outside
        // these sets leaves the RecyclerView with no adapter, so nothing is shown.
        if (dataType.equals(HomeList_CoordinatorFragment.DATA_TYPE_HONG_KONG)) {
            if(2==languageType) {
                recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.hk_data_sc));
            }else if(1==languageType){
                recyclerView.setAdapter(new   SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.hk_data));
            }else if(3==languageType){
                recyclerView.setAdapter(new   SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.hk_data_tc));
            }
        }
        if (dataType.equals(HomeList_CoordinatorFragment.DATA_TYPE_CHINA)) {

            if(2==languageType) {
                recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.china_data_sc));
            }else if(1==languageType) {
                recyclerView.setAdapter(new   SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.china_data));
            }else if(3==languageType) {
                recyclerView.setAdapter(new   SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.china_data_tc));
            }
        }
        if (dataType.equals(HomeList_CoordinatorFragment.DATA_TYPE_MACAU)) {
            if(2==languageType) {
                recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.macau_data_sc));
            }else if(1==languageType) {
                recyclerView.setAdapter(new   SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.macau_data));
            }else if(3==languageType) {
                recyclerView.setAdapter(new   SimpleStringRecyclerViewAdapter(getActivity(), HomeList_Model.macau_data_tc));
            }
        }
    }

    /**
     * Non-static inner class so its listeners can call the fragment's requestPermissions,
     * startActivity and makePhoneCall and write tempPhoneNum. Expanded or collapsed state is kept
     * on each ViewHolder, not on the clinic.
     */
    public class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private List<HomePageClinic> homePageClinics;

        /**
         * Keeps the list reference as given; a null list is allowed and counts as zero rows in
         * getItemCount.
         */
        public SimpleStringRecyclerViewAdapter(Context context, List<HomePageClinic> items) {
            homePageClinics = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.doctor_list_item, parent, false);

            //work hour details, hidden until the item is expanded.
            LinearLayout fDoctorDetailWorkHour_ll = view.findViewById(R.id.doctor_detail_frag_workhour_layout);
            fDoctorDetailWorkHour_ll.setVisibility(View.GONE);

            // Final so the listeners below can read its current adapter position and selected flag
            // when they fire.
            final ViewHolder holder =  new ViewHolder(view);

            // 1.Set a white background with a grey border
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#FFFFFF"));
            drawable.setCornerRadius(0);
            drawable.setStroke(1, ContextCompat.getColor(parent.getContext(), R.color.grey));
            view.setBackground(drawable);

            // Captured so the anonymous listeners can reach the adapter's private helpers.
            final SimpleStringRecyclerViewAdapter adapter = this;

            final Button btnPhone = view.findViewById(R.id.call_phone_btn);
            final Button btnLocation = view.findViewById(R.id.map_btn);
            // Both buttons start hidden and only the expand branch below shows them. These views
            // belong to this one row, so each holder's listeners only ever change their own row.
            btnPhone.setVisibility(View.GONE);
            btnLocation.setVisibility(View.GONE);

            //2.Add onclick listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time rather than bind time, so it follows the row
                    // if items above it move.
                    int position = holder.getAdapterPosition();
                    Log.d("TAG", "position = " + holder.getAdapterPosition());

                    // An expanded row collapses: the short name comes back, and the hours block
                    // and both buttons are hidden.
                    if(holder.isSelected){
                        adapter.setClinicNameWithoutDoctor(holder, homePageClinics.get(position).getName());
                        Log.d("TAG", "Collapse the doctor list");

                        fDoctorDetailWorkHour_ll.setVisibility(View.GONE);
                        btnPhone.setVisibility(View.GONE);
                        btnLocation.setVisibility(View.GONE);

                    }else{
                        // Expanding first writes name, address and phone into the row, then
                        // decides from the four opening-hour fields what else to show.
                        HomePageClinic clinic = adapter.setClinicDetail(holder, position);
                        String openingDate = clinic.getOpeningDate();
                        String openingHour3 = clinic.getOpeningHourLeft();
                        String openingHour4 = clinic.getOpeningHourSeperator();
                        String openingHour5 = clinic.getOpeningHourRight();
                        // The hours block and buttons stay hidden only when all four fields are
                        // non-null and whitespace only; for example, a date of two spaces and
                        // three empty strings keep them hidden. A null in any field goes to the
                        // else branch instead. In the hidden case the row is still marked
                        // expanded, so the next tap collapses it.
                        if (openingDate != null && openingDate.matches("^\\s*$")
                                && openingHour3 != null && openingHour3.matches("^\\s*$")
                                && openingHour4 != null && openingHour4.matches("^\\s*$")
                                && openingHour5 != null && openingHour5.matches("^\\s*$")){

                            fDoctorDetailWorkHour_ll.setVisibility(View.GONE);

                        }else{
                            TextView openHrFragWorkHour1 = fDoctorDetailWorkHour_ll.findViewById(R.id.doctor_detail_frag_workhour1);
                            TextView openHrFragWorkHour2 = fDoctorDetailWorkHour_ll.findViewById(R.id.doctor_detail_frag_workhour2);
                            TextView openHrFragWorkHour3 = fDoctorDetailWorkHour_ll.findViewById(R.id.doctor_detail_frag_workhour3);
                            TextView openHrFragWorkHour4 = fDoctorDetailWorkHour_ll.findViewById(R.id.doctor_detail_frag_workhour4);

                            openHrFragWorkHour1.setText(openingDate);
                            openHrFragWorkHour2.setText(openingHour3);
                            openHrFragWorkHour3.setText(openingHour4);
                            openHrFragWorkHour4.setText(openingHour5);

                            Log.d("TAG", "Expand the doctor list");
                            fDoctorDetailWorkHour_ll.setVisibility(View.VISIBLE);
                            // The call button shows whenever the hours block does; the map button
                            // also needs coordinates.
                            btnPhone.setVisibility(View.VISIBLE);

                            String gps = homePageClinics.get(position).getGps();
                            // The literal text null counts as empty, so a clinic whose gps holds
                            // that string gets no map button.
                            if(TextUtils.isEmpty(gps)||gps.equals("null")){
                                btnLocation.setVisibility(View.GONE);
                            } else{
                                btnLocation.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Flipped after either branch, so one tap expands and the next collapses;
                    // onBindViewHolder reads this flag to redraw the row in the same state.
                    holder.setSelected(!holder.isSelected());

                }
            });

            btnPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();

                    Log.d("TAG", "position = " + holder.getAdapterPosition());

                    // Saved before the permission check so that whichever path makes the call
                    // dials this clinic.
                    tempPhoneNum = homePageClinics.get(position).getDialPhoneNumber();
                    // Uses the fragment's own requestPermissions, so the answer comes back to this
                    // fragment's onRequestPermissionsResult, which then calls makePhoneCall.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_PERMISSION);
                    } else {
                        makePhoneCall();
                    }
                }
            });

            btnLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    HomePageClinic homePageClinic = homePageClinics.get(position);

                    Bundle bundle = new Bundle();
                    // The whole clinic is passed as a Serializable extra under the key
                    // homePageClinic, which MapActivity has to read back under the same key.
                    bundle.putSerializable("homePageClinic",homePageClinic);
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return holder;
        }

        @NonNull
        private HomePageClinic setClinicDetail(ViewHolder holder, int position) {
            HomePageClinic clinic = homePageClinics.get(position);

            String clinicDetail = clinic.getName()+"\n"+ clinic.getAddress();

            holder.mTextView.setText(clinicDetail);
            holder.phoneNumberTextView.setText(clinic.getDialPhoneNumber());
            return clinic;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            //3.set the detailed item content
            if(!holder.isSelected){
                // Redraws a row in its holder's state: collapsed rows show the short name,
                // expanded ones the full detail. Hours and buttons are left with whatever
                // visibility the click handler or onViewRecycled gave them.
                setClinicNameWithoutDoctor(holder, homePageClinics.get(position).getName());
            }else{
                setClinicDetail(holder, position);
            }
        }

        /**
         * A recycled row is collapsed, so the next clinic it shows starts without the last one's
         * hours and buttons.
         */
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            holder.setSelected(false);
            holder.mView.findViewById(R.id.doctor_detail_frag_workhour_layout).setVisibility(View.GONE);
            holder.mView.findViewById(R.id.call_phone_btn).setVisibility(View.GONE);
            holder.mView.findViewById(R.id.map_btn).setVisibility(View.GONE);
        }

        /**
         * Shows only the text before the first line break, trimmed. The pattern matches both a
         * bare newline and a carriage return plus newline, so for example " Clinic A\r\nRoom 2"
         * splits into " Clinic A" and "Room 2" and shows "Clinic A". A name with no break is only
         * trimmed.
         */
        private void setClinicNameWithoutDoctor(ViewHolder holder, String clinicName){

            String[] splitedString = clinicName.split("\\n|\\r\\n");
            if(splitedString.length>1){
                clinicName =  splitedString[0];
            }
            clinicName = clinicName.trim();
            holder.mTextView.setText(clinicName);
        }


        @Override
        public int getItemCount() {

            // A null list shows as an empty list instead of failing.
            return homePageClinics == null ? 0 : homePageClinics.size();

        }

        /**
         * Caches the row's two text views so each bind does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView mTextView;
            /**
             * True while the row is expanded. The flag belongs to the holder, not to the clinic;
             * onViewRecycled clears it when the holder is recycled.
             */
            private boolean isSelected;
            private TextView phoneNumberTextView;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public ViewHolder(View view) {
                super(view);
                mView = view;
                // The main text view is found by the platform id android.R.id.text1 inside
                // doctor_list_item, not by an app-defined id.
                mTextView = (TextView) view.findViewById(android.R.id.text1);
                phoneNumberTextView = (TextView)view.findViewById(R.id.phone_number);
            }
        }
    }

    //make a phone call to the clinic
    private void makePhoneCall() {
        // ACTION_CALL dials without asking the user and needs CALL_PHONE, so this is only reached
        // after the permission check passes or a grant arrives. The static IS_PHONE_CASE flag on
        // UMPActivity is set before the call screen starts.
        UMPActivity.IS_PHONE_CASE = true;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempPhoneNum));
        startActivity(intent);
    }

    //result of the call phone permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Only the call request code is handled. A denied or cancelled request returns without
        // dialling, and tempPhoneNum keeps the last number.
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makePhoneCall();
                }
                return;
            }
        }
    }
}
