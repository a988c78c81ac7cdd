/*
 * Exercises the My tab's detail screens for profile, truck, company and identity: loading, editing
 * through field editors and dialogs, uploading pictures, and saving to the stub server. Each test
 * logs in a fresh seeded user, opens a screen from MyTab, and waits for the spinner through
 * loaded() before touching fields. A save is confirmed by saved(), which waits for the screen to
 * finish and then reads the toast, and then by reading the stored fields back through MySeed.
 * Picture uploads are followed through the button's tag by uploaded(). failedLoad wraps the open
 * in TestServer.failing to check the error path.
 */
package com.jalsavik.ttyh.activity.my.identity;

import static com.jalsavik.ttyh.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.activity.BigImageActivity;

import com.jalsavik.ttyh.MainActivity;
import com.jalsavik.ttyh.MyTab;
import com.jalsavik.ttyh.TestApp;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.solterio.R;
import cn.solterio.common.AppConstants;
import stub.server.MySeed;
import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoJobsTest {

    private static void loaded(Activity screen) {
        // The spinner is hidden once the load has been handled.
        TestServer.waitFor(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
    }

    private static void saved(Activity screen, String toast) {
        // Waits for the screen to finish before reading the toast, because the success toast is
        // shown only as the save completes.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        int id = TestApp.logInFresh("小李");
        MainActivity main = MyTab.open();
        SelfInformationActivity screen = MyTab.tap(main, R.id.my_fragment_baseMsg, SelfInformationActivity.class);
        loaded(screen);
        assertEquals("小李", text(screen, R.id.information_name_tv));
        screen.findViewById(R.id.mycar_bottom_btn).performClick();
        // Saving with nothing changed is refused with a notice.
        assertEquals("没有修改,不用更新！", ShadowToast.getTextOfLatestToast());

        MyTab.edit(screen, R.id.information_name, "老李");
        MyTab.edit(screen, R.id.information_hobby, "钓鱼");
        MyTab.edit(screen, R.id.information_person, "跑长途十年");
        screen.findViewById(R.id.genderly).performClick();
        // Item 1 of the gender dialog is stored as gender 2.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        screen.findViewById(R.id.birthdayly).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // DatePicker months are zero based: month 4 is shown as 5月 and stored with Calendar.MONTH
        // 4.
        picker.updateDate(1985, 4, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1985年5月2日", text(screen, R.id.birthdaytv));
        screen.findViewById(R.id.mycar_bottom_btn).performClick();
        saved(screen, "更新完成!");

        assertEquals("老李", MySeed.get(id, "userName"));
        assertEquals("钓鱼", MySeed.get(id, "hobby"));
        assertEquals("跑长途十年", MySeed.get(id, "description"));
        assertEquals(2, MySeed.get(id, "gender"));
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis((Long) MySeed.get(id, "birthday"));
        assertEquals(1985, birthday.get(Calendar.YEAR));
        assertEquals(4, birthday.get(Calendar.MONTH));
        assertEquals(2, birthday.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void verifiedUserCannotChangeNameBirthdayOrGender() throws Exception {
        int id = TestApp.logInFresh("小赵");
        MySeed.set(id, "verifyFlag", 1);
        SelfInformationActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_baseMsg, SelfInformationActivity.class);
        loaded(screen);
        assertEquals("您已通过实名认证，昵称、生日和性别不可修改", text(screen, R.id.headerTv));
        for (int row : new int[] {R.id.information_name, R.id.birthdayly, R.id.genderly}) {
            // For a verified user these rows have no click listener at all, so they cannot open an
            // editor.
            assertFalse(screen.findViewById(row).hasOnClickListeners());
        }
        // The hobby row still has a listener, so verification locks only the three rows above.
        assertTrue(screen.findViewById(R.id.information_hobby).hasOnClickListeners());
    }

    private static String uploaded(Activity screen, int buttonId) {
        View button = screen.findViewById(buttonId);
        // The button's tag starts null or empty and holds the stored picture's address once the
        // upload reply is handled.
        TestServer.waitFor(() -> button.getTag() != null && !"".equals(button.getTag()));
        assertTrue(MySeed.stored((String) button.getTag()));
        return (String) button.getTag();
    }

    @Test
    public void fieldEditorChecksPlateEmptyTextAndDecimals() throws Exception {
        TestApp.logInFresh("小钱");
        MyCarActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_mycar, MyCarActivity.class);
        loaded(screen);
        // A plate of 7 characters is rejected: the editor stays open and a format toast is shown;
        // the 8-character plate below is accepted.
        assertFalse(MyTab.edit(screen, R.id.mycar_plate_num_ly, "京A1234").isFinishing());
        assertEquals("输入车牌号格式不正确！", ShadowToast.getTextOfLatestToast());
        // Blank input gets a different error toast from a bad format.
        assertFalse(MyTab.edit(screen, R.id.mycar_plate_num_ly, "  ").isFinishing());
        assertEquals("请输入正确的信息！", ShadowToast.getTextOfLatestToast());
        MyTab.edit(screen, R.id.mycar_plate_num_ly, "京A12345");
        assertEquals("京A12345", text(screen, R.id.mycar_plate_num_tv));
        for (int row : new int[] {R.id.mycar_weight_ly, R.id.mycar_car_length_ly}) {
            PlateNumActivity editor = MyTab.edit(screen, row, "3.456");
            // The editor cuts 3.456 to two decimals as 3.45; rounding would have given 3.46.
            assertEquals("3.45", text(editor, R.id.plate_num_edit));
            assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                    ((TextView) editor.findViewById(R.id.plate_num_edit)).getInputType()); // a decimal keyboard
        }
        assertEquals("3.45", text(screen, R.id.mycar_weight_tv));
        assertEquals("3.45", text(screen, R.id.mycar_car_length_tv));
    }

    @Test
    public void companyInfoAndItsTwoPicturesAreSaved() throws Exception {
        int id = TestApp.logInFresh("小孙");
        MySeed.set(id, "company", "孙记货运");
        CompanyActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_company_name, CompanyActivity.class);
        loaded(screen);
        assertEquals("孙记货运", text(screen, R.id.company_name_tv));
        // The 10-digit number is refused and the 11-digit one with its leading 0 is accepted.
        assertFalse(MyTab.edit(screen, R.id.company_phone_num_ly, "1065551234").isFinishing());
        assertEquals("输入的电话号码不正确！", ShadowToast.getTextOfLatestToast());
        MyTab.edit(screen, R.id.company_phone_num_ly, "01065551234");
        MyTab.edit(screen, R.id.company_address_ly, "北京市朝阳区");

        screen.findViewById(R.id.company_imgBtn).performClick();
        MyTab.pickPicture(screen, 1);
        String photo = uploaded(screen, R.id.company_imgBtn);
        // The second picture is chosen through the surrounding layout, but its address lands on
        // company_running_imgBtn.
        screen.findViewById(R.id.company_running_layout).performClick();
        MyTab.pickPicture(screen, 1);
        String licence = uploaded(screen, R.id.company_running_imgBtn);
        // The store keeps the company pictures in slot order: the photo first, then the licence.
        assertEquals(Arrays.asList(photo, licence), MySeed.pictures(id, "companyImages"));

        screen.findViewById(R.id.company_bottom_btn).performClick();
        saved(screen, "更新完成!");
        assertEquals("01065551234", MySeed.get(id, "fixPhoneNo"));
        assertEquals("北京市朝阳区", MySeed.get(id, "address"));
        assertEquals("孙记货运", MySeed.get(id, "company"));
    }

    /** Opens the screen while the server fails; its spinner stops once the error is shown. */
    private static void failedLoad(MainActivity main, int row, Class<? extends Activity> type) {
        Activity screen = TestServer.failing(() -> {
            // Clears the last toast so an error toast from an earlier screen cannot satisfy the
            // wait below.
            ShadowToast.reset();
            Activity opened = MyTab.tap(main, row, type);
            TestServer.waitFor(() -> "系统异常".equals(ShadowToast.getTextOfLatestToast()));
            return opened;
        });
        // The screen returned through failing must have its spinner hidden after the error.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void aFailedLoadStopsTheSpinner() {
        TestApp.logInFresh("小冯");
        MainActivity main = MyTab.open();
        // The three screens fail one after another from the same main screen, each with its own
        // toast reset.
        failedLoad(main, R.id.my_fragment_mycar, MyCarActivity.class);
        failedLoad(main, R.id.my_fragment_baseMsg, SelfInformationActivity.class);
        failedLoad(main, R.id.my_fragment_true_name, MyIdentityActivity.class);
    }

    @Test
    public void truckShowsItsDocumentsAndSavesPlateTypeLoadAndLength() throws Exception {
        int id = TestApp.logInFresh("小周");
        String[] documents = {MySeed.picture("/t/drive.png"), MySeed.picture("/t/running.png"), MySeed.picture("/t/work.png")};
        MySeed.pictures(id, "truckImages").addAll(Arrays.asList(documents));
        MyCarActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_mycar, MyCarActivity.class);
        loaded(screen);
        int[] slots = {R.id.mycar_drive_card_img_btn, R.id.mycar_running_img_btn, R.id.mycar_work_card_img_btn};
        for (int i = 0; i < 3; i++) {
            // Each stored truck picture goes to its slot in order: driving card, running licence,
            // work card.
            assertEquals(documents[i], screen.findViewById(slots[i]).getTag());
        }
        MyTab.edit(screen, R.id.mycar_plate_num_ly, "京B54321");
        screen.findViewById(R.id.mycar_car_type_ly).performClick();
        // Item 4 of the truck type list shows 箱式 and is stored as truckType 5, one more than the
        // item index.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(4);
        assertEquals("箱式", text(screen, R.id.mycar_car_type_tv));
        MyTab.edit(screen, R.id.mycar_weight_ly, "12.5");
        MyTab.edit(screen, R.id.mycar_car_length_ly, "9.6");
        screen.findViewById(R.id.mycar_bottom_btn).performClick();
        saved(screen, "更新完成!");
        assertEquals("京B54321", MySeed.get(id, "truck.licensePlate"));
        assertEquals(5, MySeed.get(id, "truck.truckType"));
        // A delta of 0 requires the parsed loads to match exactly.
        assertEquals(12.5, (Double) MySeed.get(id, "truck.loadLimit"), 0);
        assertEquals(9.6, (Double) MySeed.get(id, "truck.truckLength"), 0);
    }

    @Test
    public void aTruckTypePastTheTableShowsUnknownAndTheRestOfTheTruck() {
        String phone = Seed.phone();
        // A truck type one past the end of AppConstants.vehicleTypes has no entry, so the screen
        // shows 未知 in its place.
        Seed.driver(phone, "小吕", AppConstants.vehicleTypes.length + 1, 5, 4.2, "");
        TestApp.logIn(phone, "123456");
        MyCarActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_mycar, MyCarActivity.class);
        loaded(screen);
        assertEquals("未知", text(screen, R.id.mycar_car_type_tv));
        // The rest of the truck still loads: the seeded load of 5 is shown as the double 5.0.
        assertEquals("5.0", text(screen, R.id.mycar_weight_tv));
    }

    @Test
    public void identityIsSubmittedWithItsIdPicture() throws Exception {
        int id = TestApp.logInFresh("小吴");
        MyIdentityActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_true_name, MyIdentityActivity.class);
        loaded(screen);
        MyTab.edit(screen, R.id.identity_name_ly, "吴国强");
        screen.findViewById(R.id.genderly).performClick();
        // Here item 0 of the gender dialog is stored as gender 1.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        screen.findViewById(R.id.birthdayly).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // Month 0 is January; only the year and day are asserted below.
        picker.updateDate(1979, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.identity_front_img_btn).performClick();
        MyTab.pickPicture(screen, 1);
        String front = uploaded(screen, R.id.identity_front_img_btn);
        // The front ID picture takes the first place in identityImages.
        assertEquals(front, MySeed.pictures(id, "identityImages").get(0));

        screen.findViewById(R.id.identity_bottom_btn).performClick();
        saved(screen, "提交成功，请等待审核！");
        assertEquals("吴国强", MySeed.get(id, "identityName"));
        assertEquals(1, MySeed.get(id, "gender"));
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis((Long) MySeed.get(id, "birthday"));
        assertEquals(1979, birthday.get(Calendar.YEAR));
        assertEquals(15, birthday.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void verifiedIdPictureOpensLargeAndCloses() throws Exception {
        int id = TestApp.logInFresh("小蒋");
        String front = MySeed.picture("/id/" + id + "_front.png");
        MySeed.pictures(id, "identityImages").add(front);
        MySeed.set(id, "verifyFlag", 1);
        MyIdentityActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_true_name, MyIdentityActivity.class);
        loaded(screen);
        // A verified user gets a header saying so, and tapping the front picture opens it large
        // instead of offering an upload.
        assertEquals("您已通过实名认证！", text(screen, R.id.headerTv));
        BigImageActivity large = MyTab.tap(screen, R.id.identity_front_img_btn, BigImageActivity.class);
        ImageView picture = (ImageView) large.findViewById(R.id.big_img);
        TestServer.waitFor(() -> picture.getDrawable() != null); // fetched from the image host
        // A tap on the large picture closes that screen.
        picture.performClick();
        assertTrue(large.isFinishing());
    }

    @Test
    public void certificatePictureIsDeletedOnLongPress() throws Exception {
        int id = TestApp.logInFresh("小沈");
        String photo = MySeed.picture("/c/" + id + "_photo.png"), licence = MySeed.picture("/c/" + id + "_licence.png");
        MySeed.pictures(id, "companyImages").addAll(Arrays.asList(photo, licence));
        CompanyActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_company_name, CompanyActivity.class);
        loaded(screen);
        View button = screen.findViewById(R.id.company_running_imgBtn);
        assertEquals(licence, button.getTag());
        button.performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // Deleting sets the tag to an empty string rather than null.
        TestServer.waitFor(() -> "".equals(button.getTag()));
        // The licence slot becomes an empty string instead of being removed, so the photo stays at
        // index 0.
        assertEquals(Arrays.asList(photo, ""), MySeed.pictures(id, "companyImages"));
    }

    @Test
    public void backWithAnEditedProfileAsksAndCancelPutsTheNameBack() throws Exception {
        TestApp.logInFresh("小韩");
        SelfInformationActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_baseMsg, SelfInformationActivity.class);
        loaded(screen);
        MyTab.edit(screen, R.id.information_name, "老韩");
        screen.findViewById(R.id.self_information_back_btn).performClick();
        // An edited profile does not close on back; a prompt asks first.
        assertFalse(screen.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling puts the original name back, and the next back closes the screen with no
        // prompt.
        assertEquals("小韩", text(screen, R.id.information_name_tv));
        screen.findViewById(R.id.self_information_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithAnEditedCompanySavesOnConfirm() throws Exception {
        int id = TestApp.logInFresh("小杨");
        CompanyActivity screen = MyTab.tap(MyTab.open(), R.id.my_fragment_company_name, CompanyActivity.class);
        loaded(screen);
        MyTab.edit(screen, R.id.company_name_ly, "杨氏运输");
        synchronized (TestServer.store()) { // a save whose progress the person cancels before the reply
            // The click, the cancel of the progress dialog and the looper idle all happen while
            // this thread holds the store's monitor.
            screen.findViewById(R.id.company_bottom_btn).performClick();
            ShadowDialog.getLatestDialog().cancel();
            ShadowLooper.idleMainLooper();
        }
        // Cancelling the progress leaves the spinner hidden and the edit unsaved, so the back
        // button below still prompts.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
        screen.findViewById(R.id.company_back_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        saved(screen, "更新完成!");
        assertEquals("杨氏运输", MySeed.get(id, "company"));
    }
}
