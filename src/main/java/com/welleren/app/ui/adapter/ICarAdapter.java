/*
 * Lists the user's cars with plate, model, brand, octane rating and colour, and marks the default
 * car with a check icon. Binding the default car also writes its licence plate into the user
 * record stored through UserInfoDBHelper, so getView has a database side effect each time that row
 * is bound.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.UserInfo;

public class ICarAdapter extends BaseListAdapter<ICarInfo> {

    static class ViewHolder {
        private TextView tvCarNumber;
        private TextView tvCarType;
        private TextView tvCarBrand;
        private TextView tvOil;
        private TextView tvColor;
        private ImageView ivChoice;
    }

    public ICarAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Rows are reused through the ViewHolder tag, so every field is set on every bind to clear
     * what the previous car left.
     */
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_car, null);
            holder.tvCarNumber = (TextView) convertView.findViewById(R.id.tv_cars_number);
            holder.tvCarType = (TextView) convertView.findViewById(R.id.tv_cars_type);
            holder.tvCarBrand = (TextView) convertView.findViewById(R.id.tv_cars_brand);
            holder.tvOil = (TextView) convertView.findViewById(R.id.tv_oil);
            holder.tvColor = (TextView) convertView.findViewById(R.id.tv_color);
            holder.ivChoice = (ImageView) convertView.findViewById(R.id.iv_choice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding, leaving a recycled row's earlier content in place.
        ICarInfo carInfo = mDataList.get(position);

        if (carInfo != null) {

            /*****
             * 1表示为默认值
             *******/
            if(1==carInfo.getIsDefault()){
                // An isDefault value of 1 marks the default car and shows its check icon.
                holder.ivChoice.setVisibility(View.VISIBLE);
                // This save runs every time the default row is bound, including when it scrolls
                // back into view.
                updateUserInfo(carInfo.getLicensePlate());
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
                holder.ivChoice.setVisibility(View.INVISIBLE);
            }

            // Null or empty fields are set to "" instead of skipped, so a recycled row does not
            // show the previous car's value.
            String carMode = carInfo.getModels();
            if (!TextUtils.isEmpty(carMode)) {
                holder.tvCarType.setText(carMode);
            } else {
                holder.tvCarType.setText("");
            }

            String carBrand = carInfo.getBrand();
            if (!TextUtils.isEmpty(carBrand)) {
                holder.tvCarBrand.setText(carBrand);
            } else {
                holder.tvCarBrand.setText("");
            }

            String carOil = carInfo.getOctaneRating();
            if (!TextUtils.isEmpty(carOil)) {
                holder.tvOil.setText(carOil);
            } else {
                holder.tvOil.setText("");
            }

            String carColor = carInfo.getColorMode();
            if (!TextUtils.isEmpty(carColor)) {
                holder.tvColor.setText(carColor);
            } else {
                holder.tvColor.setText("");
            }

            String carNumber = carInfo.getLicensePlate();
            if (!TextUtils.isEmpty(carNumber)) {
                // The plate is prefixed with the 1-based position. Position 0 with plate "A123"
                // shows "1.A123".
                holder.tvCarNumber.setText((position + 1) + "." + carNumber);
            } else {
                holder.tvCarNumber.setText("");
            }
        }
        return convertView;
    }

    /**
     * Loads the stored user, replaces the licence plate and saves the record back. Nothing is
     * saved when no user is stored.
     */
    public void updateUserInfo(String licensePlate) {
        UserInfoDBHelper helper = UserInfoDBHelper.getInstance();
        UserInfo userInfo = helper.getUserInfo();
        if (userInfo != null) {
            userInfo.setLicensePlate(licensePlate);
            helper.saveUserInfo(userInfo);
        }
    }

}
