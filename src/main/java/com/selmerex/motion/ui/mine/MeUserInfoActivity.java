/*
 * Shows the profile held in the shared User singleton (avatar, nickname, sex, birth date, height
 * and weight) and lets each field be edited on this screen. An edit goes from a picker or a
 * TakePhoto capture into User. Then save() copies User into the matching greenDAO UserInfo row,
 * and updateInfo() redraws the bound views from User. The c* fields hold picker start positions,
 * and initSelectData() recomputes them from User after each confirmed edit so the next picker
 * opens on the stored value. TakePhoto needs this activity to forward its lifecycle,
 * activity-result and permission callbacks, and getTakePhoto() routes its permission checks back
 * through invoke().
 */
package com.selmerex.motion.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.BaseContent;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.ActivityUserInfoBinding;
import com.selmerex.motion.greendao.UserInfo;
import com.selmerex.motion.greendao.UserInfoDao;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.UIUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息
 * <p>
 */

public class MeUserInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {

    /**
     * Proxy built in getTakePhoto(); every capture, gallery and crop call goes through it.
     */
    private TakePhoto takePhoto;
    /**
     * Pending request kept by invoke() when a permission check must wait, so
     * onRequestPermissionsResult can resume it.
     */
    private InvokeParam invokeParam;
    private ActivityUserInfoBinding mUserDataBinding;
    private TimePickerView mBirthPv;
    /**
     * Holds whichever options picker (sex, height or weight) was built last; its finish and cancel
     * handlers read this field rather than a local.
     */
    private OptionsPickerView mOptionsPv;
    private PopupWindow mPhotoPw;
    /**
     * Compressed path of the last cropped avatar, also copied into User.
     */
    private String imagepath;

    //peaker
    private ArrayList<String> mSexItems = null;
    /**
     * Start index for the sex wheel: 0 for man, 1 for woman, matching the order of mSexItems.
     */
    private int cSexSelect = 0;
    /**
     * Birth date preselected in the date picker, with the month counted from 1; initSelectData()
     * sets these from User.
     */
    private int cAgeSelectYear = BaseContent.DefaultAgeYear;
    private int cAgeSelectMonth = BaseContent.DefaultAgeMonth;
    private int cAgeSelectDay = BaseContent.DefaultAgeDay;
    /**
     * These hold stored height and weight values, not indexes; the pickers subtract the minimum to
     * get the wheel position.
     */
    private int cHeightSelect = 0;
    private int cWeightSelect = 0;
    private ArrayList<String> mHeightOptions = null;
    private ArrayList<String> mWeightOptions = null;

    /**
     * Output file for the next capture or gallery crop, replaced each time the avatar popup opens.
     */
    private Uri uri;
    private CropOptions cropOptions;

    @Override
    protected void initView() {
        mUserDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        takePhoto = getTakePhoto();
        // Restores TakePhoto's capture state kept by onSaveInstanceState.
        takePhoto.onCreate(savedInstanceState);
        // Fills the picker start positions from User before any picker can be opened.
        initSelectData();
    }

    @Override
    protected void initEvent() {
        mUserDataBinding.llInfoPhoto.setOnClickListener(this);
        mUserDataBinding.llInfoName.setOnClickListener(this);
        mUserDataBinding.llInfoAge.setOnClickListener(this);
        mUserDataBinding.llInfoHeight.setOnClickListener(this);
        mUserDataBinding.llInfoSex.setOnClickListener(this);
        mUserDataBinding.llInfoWeight.setOnClickListener(this);
        mUserDataBinding.ilTop.imgCommonBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_info_photo:
                showIconPop();
                break;
            case R.id.ll_info_name:
                startActivity(new Intent(this, MeUserNicknameActivity.class));
                break;
            case R.id.ll_info_sex:
                showSexPop();
                break;
            case R.id.ll_info_age:
                showAgePop();
                break;
            case R.id.ll_info_height:
                showHeightPop();
                break;
            case R.id.ll_info_weight:
                showWeightPop();
                break;
            case R.id.img_common_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saving here stores and shows the nickname set in MeUserNicknameActivity, which only
        // changes the in-memory User before finishing.
        save();
    }

    @Override
    public void takeSuccess(TResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //本地裁剪成功,这里直接拿裁剪后的图片做展示
                imagepath = result.getImages().get(0).getCompressPath();
                Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
                mUserDataBinding.tvInfoPhoto.setImageBitmap(bitmap);
                User.getInstance().setPhoto(imagepath);
                save();
            }
        });
    }

    /**
     * Failure and cancel leave the avatar and User unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Hands capture, gallery and crop results to TakePhoto, which answers through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps TakePhoto's pending capture state across recreation; takePhoto.onCreate in
        // initData reads it back.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type and lets the manager resume the request
        // saved by invoke().
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Builds the proxy once, binding a TakePhotoImpl that reports to this activity, and the
     * invocation handler routes permission checks to invoke(). Each call reapplies compression
     * capped at 500 * 1024 = 512000 bytes.
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }

        //设置照片压缩 最大500Kb
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(500 * 1024)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);
        return takePhoto;
    }

    /**
     * 更新用户信息数据
     */
    private void updateInfo() {
        // Redraws every field from User rather than from the pickers, so the screen shows what
        // save() has just written.
        mUserDataBinding.setName(User.getInstance().getName());
        mUserDataBinding.setAge(DateUtils.getBirthDay(User.getInstance().getBirth()));
        mUserDataBinding.setHeight(User.getInstance().getHeight() + "cm");
        mUserDataBinding.setWeight(User.getInstance().getWeight() + "kg");
        // Any sex code other than "M" is shown as woman.
        mUserDataBinding.setSex(UIUtils.getString((User.getInstance().getSex().equals("M") ? R.string.man : R.string.woman)));
        mUserDataBinding.ilTop.tvCommonTitle.setText(UIUtils.getString(R.string.me_info_title));
        // With no photo path the avatar view is left as it is; a path that no longer decodes
        // (decodeFile returns null) falls back to the default avatar.
        if (!TextUtils.isEmpty(User.getInstance().getPhoto())) {
            Bitmap bitmap = BitmapFactory.decodeFile(User.getInstance().getPhoto());
            if (bitmap == null) {
                mUserDataBinding.tvInfoPhoto.setImageResource(R.mipmap.ic_avatar2);
            } else {
                mUserDataBinding.tvInfoPhoto.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 保存用户信息
     */
    private void save() {
        // Looks up the UserInfo row whose Id equals the User id. When unique() yields null,
        // nothing is written but the screen is still refreshed.
        UserInfo bean = GreenDaoUtils.getInstance().getmDaoSession().getUserInfoDao().queryBuilder().where
                (UserInfoDao.Properties.Id.eq(User.getInstance().getId())).unique();
        if (bean != null) {
            // Copies all six editable fields, so one save also stores any earlier change still
            // held only in User.
            bean.setName(User.getInstance().getName());
            bean.setSex(User.getInstance().getSex());
            bean.setHeight(User.getInstance().getHeight());
            bean.setWeight(User.getInstance().getWeight());
            bean.setBirth(User.getInstance().getBirth());
            bean.setPhoto(User.getInstance().getPhoto());
            //更新数据
            GreenDaoUtils.getInstance().getmDaoSession().update(bean);
        }
        updateInfo();
    }

    /**
     * 重置
     */
    private void reset() {
        // Called by each picker's cancel button; cancel never calls save().
        MyApplication.getInstance().getUser_2();
    }

    /**
     * 选择头像
     */
    private void showIconPop() {
        // A new popup and view are inflated on every tap.
        View view = getLayoutInflater().inflate(R.layout.pop_choosepic, null);
        mPhotoPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置PopupWindow可获得焦点
        mPhotoPw.setFocusable(true);
        // 设置PopupWindow可触摸补充周围的空间，如果不设置，PopupWindow只会在它的边框范围内接受触摸事件，不会处理其它的事件
        mPhotoPw.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup.
        mPhotoPw.setBackgroundDrawable(new BitmapDrawable());
        mPhotoPw.setAnimationStyle(R.style.myanimation);
        mPhotoPw.showAtLocation(mUserDataBinding.getRoot(), Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        mPhotoPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //设置背景颜色变亮
                UIUtils.setBackgroundAlpha(1f, MeUserInfoActivity.this);
            }
        });
        // Dims the activity to half alpha while the popup is open; the dismiss listener restores
        // full alpha.
        UIUtils.setBackgroundAlpha(0.5f, this);

        TextView btnPickBySelect = (TextView) view.findViewById(R.id.btnPickBySelect);
        TextView btnPickByTake = (TextView) view.findViewById(R.id.btnPickByTake);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);

        // The timestamped name gives each pick its own output file in the external cache dir.
        uri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".png"));

        //配置自带裁剪参数
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Square crop whose side is the shorter screen edge, e.g. a 1080 x 2340 screen gives a
        // 1080 x 1080 output; setWithOwnCrop(false) leaves the library's own crop screen off.
        int side = Math.min(width, height);
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(side).setOutputY(side).setWithOwnCrop(false).create();

        //拍照
        btnPickByTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //照片路径
                takePhoto.onPickFromCaptureWithCrop(uri, cropOptions);
                // Dismissing after the launch fires the dismiss listener, which restores the
                // background alpha.
                mPhotoPw.dismiss();
            }
        });
        //相册
        btnPickBySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks only log, and the pick below runs either way.
                if (takePhoto == null) {
                    UIUtils.print("takePhoto==null");
                }
                if (uri == null) {
                    UIUtils.print("uri==null");
                }
                if (cropOptions == null) {
                    UIUtils.print("cropOptions==null");
                }
                //照片路径
                takePhoto.onPickFromGalleryWithCrop(uri, cropOptions);
                mPhotoPw.dismiss();
            }
        });
        //取消拍照
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPhotoPw.dismiss();
            }
        });

    }

    /**
     * 修改体重
     */
    private void showWeightPop() {
        // The weight list is built once; entry i holds MinWeight + i, with both ends included.
        if (mWeightOptions == null) {
            mWeightOptions = new ArrayList<>();
            for (int i = BaseContent.MinWeight; i <= BaseContent.MaxWeight; i++) {
                mWeightOptions.add(i + "");
            }
        }
        // mOptionsPv is shared by the sex, height and weight pickers. The preselect index is
        // weight minus MinWeight, e.g. 65 kg with a minimum of 30 gives index 35.
        mOptionsPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Updates the label and User at once; nothing is stored until save().
                String content = mWeightOptions.get(options1);
                mUserDataBinding.setWeight(content + "kg");
                User.getInstance().setWeight(Integer.parseInt(content));
            }
        }).setLayoutRes(R.layout.custom_pickerview_kg, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData() feeds the current wheel position to the select listener, so
                        // User holds the new weight before save() writes it and initSelectData()
                        // moves the start index.
                        mOptionsPv.returnData();
                        save();
                        initSelectData();
                        mOptionsPv.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel skips returnData(), so the select listener never runs for this
                        // choice.
                        reset();
                        mOptionsPv.dismiss();
                    }
                });
            }
        }).setSelectOptions(cWeightSelect - BaseContent.MinWeight).build();
        mOptionsPv.setPicker(mWeightOptions);
        mOptionsPv.show();

    }

    /**
     * 修改身高
     */
    private void showHeightPop() {
        // Entry i holds MinHeight + i; e.g. with a minimum of 100, a stored 175 cm opens at index
        // 75.
        if (mHeightOptions == null) {
            mHeightOptions = new ArrayList<>();
            for (int i = BaseContent.MinHeight; i <= BaseContent.MaxHeight; i++) {
                mHeightOptions.add(i + "");
            }
        }
        mOptionsPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String content = mHeightOptions.get(options1);
                mUserDataBinding.setHeight(content + "cm");
                User.getInstance().setHeight(Integer.parseInt(content));
            }
        }).setLayoutRes(R.layout.custom_pickerview_cm, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same order as the weight picker: select listener, save, refresh start
                        // positions, dismiss.
                        mOptionsPv.returnData();
                        save();
                        initSelectData();
                        mOptionsPv.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                        mOptionsPv.dismiss();
                    }
                });
            }
        }).setSelectOptions(cHeightSelect - BaseContent.MinHeight).build();
        mOptionsPv.setPicker(mHeightOptions);
        mOptionsPv.show();

    }

    /**
     * 选择年龄
     */
    private void showAgePop() {
        // The picker range runs from the default birth date up to today.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the 1-based month fields are reduced by one; e.g. a
        // stored month 3 is set as Calendar month 2, March.
        startDate.set(BaseContent.DefaultAgeYear, BaseContent.DefaultAgeMonth - 1, BaseContent.DefaultAgeDay);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month, date);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(cAgeSelectYear, cAgeSelectMonth - 1, cAgeSelectDay);
        //时间选择器
        mBirthPv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                UIUtils.print("choose date:" + date.toString());
                // The yyyyMMdd output is eight characters, which is the form the first branch of
                // initSelectData() reads.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String birth = simpleDateFormat.format(date);
                mUserDataBinding.setAge(DateUtils.getBirthDay(birth));
                User.getInstance().setBirth(birth);
                UIUtils.print("TimePickerView" + date.toString() + "///" + birth);
            }
        }).setLayoutRes(R.layout.custom_timeview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finish sends the chosen date through onTimeSelect into User, then saves
                        // and refreshes the start date.
                        mBirthPv.returnData();
                        save();
                        initSelectData();
                        mBirthPv.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                        mBirthPv.dismiss();
                    }
                });

            }
        }).setRangDate(startDate, endDate).setLabel("", "", "", "", "", "")
                .setDate(selectedDate).build();
        mBirthPv.show();

    }

    /**
     * 修改性别
     */
    private void showSexPop() {
        // Index 0 is man and 1 is woman, the order cSexSelect relies on.
        if (mSexItems == null) {
            mSexItems = new ArrayList<>();
            mSexItems.add(getString(R.string.man));
            mSexItems.add(getString(R.string.woman));
        }
        mOptionsPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String content = mSexItems.get(options1);
                mUserDataBinding.setSex(content);
                // Any item other than the man string is stored as "W".
                if (content.equals(UIUtils.getString(R.string.man))) {
                    User.getInstance().setSex("M");
                } else {
                    User.getInstance().setSex("W");
                }
            }
        }).setLayoutRes(R.layout.custom_pickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData() runs the select listener first, so save() stores the new
                        // sex code.
                        mOptionsPv.returnData();
                        save();
                        initSelectData();
                        mOptionsPv.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                        mOptionsPv.dismiss();
                    }
                });
            }
        }).setSelectOptions(cSexSelect).build();
        mOptionsPv.setPicker(mSexItems);
        mOptionsPv.show();
    }

    /**
     * 重新赋值
     */
    public void initSelectData() {
        Log.d("UserInfoDebug", "------User.getInstance().getSex():" + User.getInstance().getSex());
        // Sex codes other than "M" and "W" fall back to index 0, man.
        if (User.getInstance().getSex().equals("M")) {
            cSexSelect = 0;
        } else if (User.getInstance().getSex().equals("W")) {
            cSexSelect = 1;
        } else {
            cSexSelect = 0;
        }
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        Date bday;
        Calendar cal = Calendar.getInstance();
        // An eight-character birth is read as yyyyMMdd by position: "19900315" gives year 1990,
        // month 3, day 15. Any other form is parsed as yyyy-MM-dd.
        if (User.getInstance().getBirth().length() == 8) {
            cAgeSelectYear = Integer.parseInt(User.getInstance().getBirth().substring(0, 4));
            cAgeSelectMonth = Integer.parseInt(User.getInstance().getBirth().substring(4, 6));
            cAgeSelectDay = Integer.parseInt(User.getInstance().getBirth().substring(6, 8));
        } else {
            try {
                bday = formatter2.parse(User.getInstance().getBirth());
                cal.setTime(bday);
                cAgeSelectYear = cal.get(Calendar.YEAR);
                // 与上面一致，月份按 1 起计
                cAgeSelectMonth = cal.get(Calendar.MONTH) + 1;
                cAgeSelectDay = cal.get(Calendar.DATE);
            } catch (ParseException e) {
                // On a parse failure the previous start date is kept.
                e.printStackTrace();
            }

        }
        // Raw values; the pickers convert them to wheel indexes.
        cHeightSelect = User.getInstance().getHeight();
        cWeightSelect = User.getInstance().getWeight();

    }

}
