/*
 * Lets a new user enter a mentor's user ID, or skip this step. The middle title label acts as the
 * skip button and posts to one endpoint. The submit label first checks that the input is not
 * empty, then submitTeacher applies local ID rules and posts the mentor request. Both requests
 * carry uid, tao ID, app name and version plus an MD5 signature over those fields, and each uses
 * its own callback built with this activity.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxParams;

public class FindTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 宿主
     */
    private EditText teacherIdInput;
    private TextView submitText;

    /**
     * 用户实体
     */
    UserEntity user;

    public void initViews() {
        user = new UserEntity(activity);
        /*** 标题初始化 ***/
        leftText.setVisibility(View.INVISIBLE);
        titleText.setText("跳过");
        rightText.setText("拜师");

        /*** 宿主初始化 ***/
        teacherIdInput = (EditText) findViewById(R.id.teacherIdInput);
        submitText = (TextView) findViewById(R.id.submitText);

        /*** 绑定监听事件 ***/
        titleText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    /**
     * Both IDs are parsed as ints. An ID under 10241, or one not smaller than the user's own, is
     * refused with a toast. For uid 20000, mentor 15000 passes, 20000 is refused as not smaller,
     * and 9000 is refused as too low. If either value fails to parse, the exception is caught and
     * ignored, and the request goes out with the raw text unchecked.
     */
    public void submitTeacher() {
        try {
            int uid = Integer.parseInt(user.getUid()), teacherId = Integer.parseInt(teacherIdInput
                    .getText().toString());
            if (teacherId < 10241) {
                ToastUtils.showToast(activity, "对不起，您拜师的用户不存在。");
                return;
            } else if (teacherId >= uid) {
                ToastUtils.showToast(activity, "亲，您只能寻找比您厉(早)害(来)的用户为师哦。");
                return;
            }
        } catch (Exception e) {
        }
        AjaxParams params = new AjaxParams();
        params.put("uid", user.getUid());
        params.put("taoid", AppUtil.getTaoId(activity));
        // recid is the raw input text, not the parsed int.
        params.put("recid", teacherIdInput.getText().toString());
        params.put("app", GlobalUtil.APP_NAME);
        params.put("version", GlobalUtil.APP_VERSION);
        params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));
        application.getFinalHttp().post(GlobalUtil.HOST + "/user/tgadd", params,
                new FindTeacherCallback(this, activity, "拜师中..."));
    }

    public void skipTeacher() {
        AjaxParams params = new AjaxParams();
        params.put("uid", user.getUid());
        params.put("taoid", AppUtil.getTaoId(activity));
        params.put("app", GlobalUtil.APP_NAME);
        params.put("version", GlobalUtil.APP_VERSION);
        // The signature is computed before "sign" is added, so it covers only the four fields
        // above.
        params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));
        application.getFinalHttp().post(GlobalUtil.HOST + "/screen/notger", params,
                new SkipTeacherCallback(this, activity, ""));
    }

    @Override
    public void onClick(View v) {
        if (v == titleText) {
            skipTeacher();
        } else if (submitText == v) {
            String teacherId = teacherIdInput.getText().toString();
            if (StringUtil.isEmpty(teacherId)) {
                ToastUtils.showToast(activity, "请填写师父ID");
            } else {
                submitTeacher();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_teacher_layout);
        initTitle();
        initViews();
    }

}
