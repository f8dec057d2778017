/*
 * Lists the stored user profiles, each row with a round head picture or a default icon chosen by
 * sex, the name and a lock mark. Each row gets three click listeners that hold its position.
 * Tapping the row logs in and opens FatTabActivity. Tapping the picture logs in and opens
 * PersonalActivity. The delete button removes the user from both the list and the database after a
 * confirm dialog. A user whose lock is 1 must first type a password that equals the stored one
 * exactly, or a toast reports the mistake and nothing else happens. Login means storing the
 * UserInfo in the MyApp application object before the next Activity starts.
 */
package com.fenvomex.smartscale.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvomex.smartscale.PersonalActivity;
import com.fenvomex.smartscale.R;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_InfoDAO;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.util.Bitmap.BitmapUtil;

import java.util.List;

public class LoginAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    private List<UserInfo> mAppList;
    private LayoutInflater mInflater;
    private buttonViewHolder holder;
    /**
     * The DAO is obtained once when the adapter is created and is used only to delete users by id.
     */
    private User_InfoDAO user_InfoDAO = DAOFactory.getMstx_InfoDAOInstance();
    private MyApp myApp;
    /**
     * One Intent is shared by all listeners and reused for every launch, so extras put on it by
     * one click are still on it for later launches.
     */
    private Intent intent = new Intent();

    public LoginAdapter(Activity context,List<UserInfo> appList){
        // The Activity's application must be a MyApp, or this cast throws ClassCastException.
        myApp=(MyApp)context.getApplication();
        this.mContext = context;
        this.activity=context;
        this.mAppList = appList;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return  mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the UserInfo; the listeners read mAppList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder from the tag; only a fresh inflate looks up the five
        // child views.
        if(convertView != null){
            holder = (buttonViewHolder) convertView.getTag();
        }else{
            convertView = mInflater.inflate(R.layout.item_list_login, null);
            holder = new buttonViewHolder();
            holder.img_btn = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.userName = (TextView)convertView.findViewById(R.id.userName);
            holder.lock = (CheckedTextView) convertView.findViewById(R.id.lock);
            holder.dele_btn = (ImageButton) convertView.findViewById(R.id.dele_btn);
            holder.selectUser =(RelativeLayout) convertView.findViewById(R.id.selectUser);
            convertView.setTag(holder);
        }


        final UserInfo info=mAppList.get(position);

        if(info!=null){
            // The path is the files directory plus "/img" plus head_icon, with no separator after
            // "img", so head_icon must supply the rest of the file name.
            Bitmap bmp= BitmapFactory.decodeFile(mContext.getFilesDir() + "/img" + info.getHead_icon());
            Log.i("tttttttttttttt", "getView: 006我们看到得到的路径是?"+mContext.getFilesDir() + "/img" + info.getHead_icon());
            // decodeFile returns null when the file is missing or cannot be decoded. In that case
            // the default icon for the user's sex is shown, so a recycled row keeps no other
            // user's picture.
            if(bmp!=null){
                BitmapDrawable drawable = new BitmapDrawable(BitmapUtil.ToRoundBitmap(bmp));
                holder.img_btn.setBackground(drawable);
            }else if(info.getSex() == 0){
                holder.img_btn.setBackgroundResource(R.drawable.female_icon3);
            }else {
                holder.img_btn.setBackgroundResource(R.drawable.male_icon3);
            }
            holder.userName.setText(info.getName());
            // A lock of 0 shows unchecked and any other value shows checked.
            if(info.getLock() == 0){
                holder.lock.setChecked(false);
            }else {
                holder.lock.setChecked(true);
            }
            // 登陆动作
            holder.selectUser.setOnClickListener(new login_btn(position));
            // 删除动作
            holder.dele_btn.setOnClickListener(new dele_btnListener(position));
            // 打开个人资料页
            holder.img_btn.setOnClickListener(new img_btn(position));
        }

        return convertView;
    }

    //删除按钮事件
    class dele_btnListener implements View.OnClickListener {
        /**
         * Position fixed when the row is bound; after a removal notifyDataSetChanged rebinds the
         * rows, so each listener gets a fresh position.
         */
        private int currentPosition=0;

        dele_btnListener(int position){
            currentPosition=position;
        }

        public void onClick(View v) {
            // The entry is read when the button is clicked, using the stored position.
            final UserInfo userInfo = mAppList.get(currentPosition);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(userInfo.getName() + "," + activity.getString(R.string.dele_record));
            builder.setMessage(activity.getString(R.string.if_dele));
            builder.setNegativeButton(activity.getString(R.string.cancel), null);
            builder.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The confirm dialog is closed before any password dialog opens, so only one
                    // dialog shows at a time.
                    dialog.dismiss();
                    // Only a lock of exactly 1 asks for a password; any other value deletes at
                    // once.
                    if (userInfo.getLock() == 1) {
                        final EditText passwordInput = new EditText(activity);
                        passwordInput.setFocusable(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.login_password)).setIcon(
                                R.drawable.ic_launcher).setView(passwordInput).setNegativeButton(
                                activity.getString(R.string.cancel), null);
                        builder.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Exact String.equals match; a wrong or empty entry shows a toast
                                // and leaves the list and database unchanged.
                                if (passwordInput.getText().toString().equals(userInfo.getPassword())) {
                                    // The list entry is removed first, then the database row, then
                                    // the view is told to redraw. For example, removing position 1
                                    // of three users moves the former position 2 to 1.
                                    mAppList.remove(currentPosition);
                                    user_InfoDAO.deleteById(activity, userInfo.getId());
                                    LoginAdapter.this.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.password_mistake),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        mAppList.remove(currentPosition);
                        user_InfoDAO.deleteById(activity, userInfo.getId());
                        LoginAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            builder.show();
        }

    }

    // 头像按钮事件，打开个人资料页
    class img_btn implements View.OnClickListener{
        private int currentPosition=0;

        img_btn(int position){
            currentPosition=position;
        }
        public void onClick(View v) {
            final UserInfo userInfo = mAppList.get(currentPosition);
            if (userInfo.getLock() == 1) {
                final EditText passwordInput = new EditText(activity);
                passwordInput.setFocusable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.login_password)).setIcon(R.drawable.ic_launcher).setView(passwordInput)
                        .setNegativeButton(activity.getString(R.string.cancel), null);
                builder.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (passwordInput.getText().toString()
                                .equals(userInfo.getPassword())) {
                            // The login user is stored in MyApp before the Activity starts, so the
                            // next screen reads it from there.
                            myApp.setLoginUser(userInfo);
                            intent.setClass(activity,PersonalActivity.class);
                            Bundle bundle = new Bundle();
                            // The boolean extra "status" is set to true and stays on the shared
                            // Intent afterwards.
                            bundle.putBoolean("status", true);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.password_mistake),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.show();
            } else {
                myApp.setLoginUser(userInfo);
                // Same launch as the password branch, done at once because no password is needed.
                intent.setClass(activity,PersonalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("status", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    //登录按钮事件
     class login_btn implements View.OnClickListener {
        private int currentPosition=0;

        login_btn(int position){
            currentPosition=position;
        }

        public void onClick(View v) {
            final UserInfo userInfo = mAppList.get(currentPosition);
            if (userInfo.getLock() == 1) {
                final EditText passwordInput = new EditText(activity);
                passwordInput.setFocusable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.login_password)).setIcon(R.drawable.ic_launcher).setView(passwordInput)
                        .setNegativeButton(activity.getString(R.string.cancel), null);
                builder.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (passwordInput.getText().toString()
                                .equals(userInfo.getPassword())) {
                            myApp.setLoginUser(userInfo);
                            // The flag is set to 0 on every login, before the tab screen starts.
                            myApp.setIfFirstInTmp(0);
                            // Only the target class is changed; any extras already on the shared
                            // Intent are sent along too.
                            intent.setClass(activity,FatTabActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.password_mistake),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.show();
            } else {
                myApp.setLoginUser(userInfo);
                myApp.setIfFirstInTmp(0);
                // Same steps as after a correct password: set the user, reset the flag, start the
                // tab screen.
                intent.setClass(activity,FatTabActivity.class);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Holds the row's child views so a recycled row needs no new lookups; it is stored in the row
     * view's tag.
     */
    public class buttonViewHolder {
        public ImageView img_btn;
        public RelativeLayout selectUser;
        public TextView userName;
        public ImageButton dele_btn;
        public CheckedTextView lock;
    }
}
