package com.velsatra.ui.activity;

import static com.velsatra.sdk.network.CloudHost.bytes;
import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velsatra.AppHost;
import com.velsatra.avm360.R;
import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.sdk.data.manager.VehicleModelDBManager;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.sdk.zxing.ZXingHelper;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.ui.application.GlobalManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The car shop against the cloud stand-in: models of its folder, unpaid orders, payment, pay logs, order transfer. */
@RunWith(RobolectricTestRunner.class)
public class CarShopActivityTest {
    ActivityController<CarShopActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CloudHost.stop();
        // A model file without a paid log in the next test's cloud would be deleted and the app ended (PayLogCallback).
        new File(LuaParamsConstant.CARMODEL_DIR + "h8.rvm").delete();
    }

    private CarShopActivity open() throws Exception {
        CloudHost.deviceId();
        AppHost.startCloud();
        controller = AppHost.launch(CarShopActivity.class);
        return controller.get();
    }

    private static AlertDialog dialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = AppHost.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(text));
        return dialog;
    }

    private static void confirm(String text) {
        dialog(text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
    }

    @Test
    public void theShopOffersTheFolderModelsAndUnlocksOneOnlyOncePaid() throws Exception {
        byte[] model = bytes(150_000);
        CloudHost.serve("models/h8.rvm", model);
        CloudHost.serve("models/h8.png", bytes(500));
        CloudHost.serve("models/catalog.properties", "h8.id=7\nh8.name_cn=H8\nh8.price=9.9\n".getBytes());
        CarShopActivity shop = open();
        HandlerThreadBackstage backstage = GlobalManager.getEventThread().getBackstageThread();
        assertTrue(waitFor(() -> shop.mAdapter.getItemCount() == 1, 10000));
        assertTrue("preview loaded", waitFor(() -> !backstage.getModelsToBuy().get(0).getPreviewName().isEmpty(), 10000));
        View item = shop.mRecyclerView.getChildAt(0);
        assertEquals("h8\n￥9.9\n", AppHost.visibleTexts(item));

        item.findViewById(R.id.item_car_preview).performClick();
        AppHost.idle(300);
        confirm("Service terms"); // no paid order in the pay logs yet
        confirm("Buy this vehicle model?");
        assertTrue(waitFor(() -> shop.mPayPopWindow.isShowing(), 10000));
        String order = shop.mPayPopWindow.mOrderId;
        String qr = ZXingHelper.decodeBarCodeImage(((BitmapDrawable) shop.mPayPopWindow.mPayCodeImage.getDrawable()).getBitmap());
        assertTrue(qr, qr.startsWith("http://127.0.0.1/") && qr.endsWith("order_number=" + order));

        File local = new File(LuaParamsConstant.CARMODEL_DIR + "h8.rvm");
        waitFor(() -> false, 1500);
        assertFalse("an unpaid order downloads nothing", local.exists());
        assertEquals(1, backstage.getModelsToBuy().size());
        assertEquals(1, shop.mAdapter.getItemCount());

        assertTrue(AppHost.cloud.markPaid(order)); // the buyer pays
        assertTrue(waitFor(() -> shop.mAdapter.getData().isEmpty(), 15000)); // bought: off the shop list
        assertArrayEquals(model, Files.readAllBytes(local.toPath()));
        assertEquals("h8", backstage.getOwnedCarModels().get(0).getTitleName());

        // Pay logs: once the device's model records and files are wiped, the paid model comes back unpaid for.
        VehicleModelDBManager.getInstance().clearAll();
        assertFalse(local.exists());
        backstage.copyBulkSaleCert(true); // what the shop does when the network comes up
        assertTrue(waitFor(local::isFile, 15000));
        assertArrayEquals(model, Files.readAllBytes(local.toPath()));
        assertFalse(backstage.getEnabled());
    }

    @Test
    public void anUnknownMerchantOrderIsReported() throws Exception {
        CarShopActivity shop = open();
        shop.findViewById(R.id.carmodel_transfer).performClick();
        AppHost.idle(300);
        AlertDialog input = dialog("Transfer");
        ((EditText) ((ViewGroup) input.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("20240101123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(":20240101123"), 10000));
    }
}
