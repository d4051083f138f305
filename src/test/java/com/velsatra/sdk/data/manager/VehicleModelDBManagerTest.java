package com.velsatra.sdk.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsatra.sdk.data.db.VehicleModelDB;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import velsatra.VelsatraClient;

/** Vehicle models from the cloud list kept in the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class VehicleModelDBManagerTest {


    private static VelsatraClient.VehicleModel model(int id, String name, String time) {
        return VelsatraClient.VehicleModel.newBuilder().setId(id).setName(name).setNameCn(name.toUpperCase())
                .setPreview(name + ".png Time:20200101").setUpdateTime(time).setPrice(9.9f).build();
    }

    @Test
    public void modelsAreStoredFoundAndUpdatedByName() {
        VehicleModelDBManager manager = new VehicleModelDBManager();
        List<VehicleModelDB> added = manager.loadModelDB(Arrays.asList(model(7, "h8", "1"), model(8, "suv", "1")));
        assertEquals(2, added.size());

        VehicleModelDB h8 = manager.getModel(7);
        assertEquals("h8", h8.mName);
        assertEquals("H8", h8.mNameCN);
        assertEquals("h8.png", h8.mPreviewKeys);
        assertEquals("20200101", h8.mPreviewTime);
        assertFalse(h8.mIsUpdate);

        // same names again with a new update time: rows are updated in place, none added
        assertEquals(0, manager.loadModelDB(Arrays.asList(model(7, "h8", "2"), model(8, "suv", "1"))).size());
        assertEquals(2, manager.getModelAll().size());
        assertTrue(manager.getModel(7).mIsUpdate);
        assertEquals("2", manager.getModel(7).mTimer);
        assertEquals(2, manager.getPreviewList().size());
    }

    @Test
    public void missingModelIsNull() {
        VehicleModelDBManager manager = new VehicleModelDBManager();
        manager.loadModelDB(Arrays.asList(model(7, "h8", "1")));
        assertNull(manager.getModel(99));
        assertNull(manager.getVehicleModelByPath(""));
        manager.clearAll();
        assertEquals(0, manager.getModelAll().size());
    }
}
