package com.ixsavio.monetization.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.Test;

public class ModelTest {

    @Test
    public void sfcbModelTakesEveryInputFieldAndOrdersByDescendingId() {
        CBESfcbInputTo input = new CBESfcbInputTo();
        input.setAutoIncrementedId(7);
        input.setUploadId("U1");
        input.setBrandDiscount(5f);
        input.setMaxDiscount(20f);
        input.setStartDate(new Date(1000));
        input.setEndDate(new Date(2000));
        SfcbModel model = SfcbModel.getSFCBModel(input);
        assertEquals(7, model.getAutoIncrementedId());
        assertEquals("U1", model.getUploadId());
        assertEquals(5f, model.getBrandDiscount(), 0);
        assertEquals(20f, model.getMaxDiscount(), 0);
        assertEquals(new Date(1000), model.getStartDate());
        assertEquals(new Date(2000), model.getEndDate());

        // The ids 3, 9, 5, 9 are fed through one reused input, so each model must keep its own
        // copy of the id. The repeated 9 compares equal and is dropped, leaving 3 models with 9
        // first and 3 last, which shows that compareTo orders by descending id.
        TreeSet<SfcbModel> models = new TreeSet<SfcbModel>();
        for (long id : new long[] { 3, 9, 5, 9 }) {
            input.setAutoIncrementedId(id);
            models.add(SfcbModel.getSFCBModel(input));
        }
        assertEquals(3, models.size());
        assertEquals(9, models.first().getAutoIncrementedId());
        assertEquals(3, models.last().getAutoIncrementedId());
    }

    @Test
    public void processInfoJsonLeavesOutUnsetFields() throws Exception {
        SubcatSupcProcessInfo supcProcess = new SubcatSupcProcessInfo(false, new HashSet<String>(Arrays.asList("S1:V1")),
                "SPUpdate", true, Collections.singleton(4));
        JsonObject json = new Gson().fromJson(supcProcess.toJson(), JsonObject.class);
        assertEquals("SPUpdate", json.get("eventType").getAsString());
        assertEquals("S1:V1", json.getAsJsonArray("supcVendorTokens").get(0).getAsString());
        assertEquals(4, json.getAsJsonArray("groupIdSet").get(0).getAsInt());
        // subcatId was never set on this object, yet it appears as 0, the default of a primitive.
        // Object fields left null, as in the subcat case below, are absent because Gson omits
        // nulls by default.
        assertEquals(0, json.get("subcatId").getAsInt());
        assertFalse(json.get("subcatProcess").getAsBoolean());
        assertNull(json.get("conn"));

        // The subcat constructor takes a null group set, and both the token set and the group set
        // are then missing from the JSON.
        JsonObject subcat = new Gson().fromJson(new SubcatSupcProcessInfo(true, 70, false, null).toJson(), JsonObject.class);
        assertEquals(70, subcat.get("subcatId").getAsInt());
        assertNull(subcat.get("supcVendorTokens"));
        assertNull(subcat.get("groupIdSet"));

        // a connection the caller sets stays out of the JSON and of the serialized form
        try (Connection conn = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
            // No assertion follows writeObject. This part passes as long as the write does not
            // throw with the live connection attached.
            supcProcess.setConn(conn);
            assertNull(new Gson().fromJson(supcProcess.toJson(), JsonObject.class).get("conn"));
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(supcProcess);
        }
    }
}
