/*
 * Exercises the health-indicator HTTP API: submitting readings of several types, listing them with
 * filters, deleting them, and the per-type summary of latest readings. Dates come from `day`,
 * counted back from today, so the tests hold on any run date. `submit` turns alternating key/value
 * arguments into a request body, and `reading` builds on it to store a dated, timed reading and
 * return its id. Each test uses a fresh user, so counts and orders only see that test's readings.
 * Codes in the response body mark the outcome: "0" for success, 40000 for rejected input and 40300
 * for forbidden deletes.
 */
package com.tormeria.healthgame.server.ct.healthindicator;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.notNullValue;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.tormeria.healthgame.server.ct.family.FamilyTestSupport;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class HealthIndicatorApiTest extends FamilyTestSupport {

    /**
     * ISO yyyy-MM-dd of today minus the given number of days; 0 is today.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    /**
     * Arguments come in pairs, key then value, so an odd count would fail on `pairs[i + 1]`; a key
     * repeated later overwrites the earlier value.
     */
    private ResultActions submit(String user, Object... pairs) throws Exception {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return call(json(post("/api/health-indicator/record"), body), user);
    }

    /** Reading of a type on a day at a time (HH:mm). */
    private Integer reading(String user, String type, double value, int daysAgo, String time) throws Exception {
        // The record time is sent in the 'T' form with seconds added, so "09:00" becomes for
        // example day(3) + "T09:00:00".
        return read(submit(user, "indicatorType", type, "value", value, "recordDate", day(daysAgo),
                "recordTime", day(daysAgo) + "T" + time + ":00"), "$.data.id");
    }

    /** Job 8: each type stores its main value and extra JSON; both time forms are read, the 'T' form answered. */
    @Test
    void submitStoresEachKindOfReading() throws Exception {
        // Blood pressure keeps systolic as the main value and only diastolic in the extra JSON; a
        // time sent with a space instead of 'T' is still read, and comes back in the 'T' form.
        String user = newUserId();
        submit(user, "indicatorType", "blood_pressure", "systolic", 130, "diastolic", 85,
                "recordDate", day(1), "recordTime", day(1) + " 08:30:00")
                .andExpect(jsonPath("$.data.id").value(notNullValue()))
                .andExpect(jsonPath("$.data.valueMain").value(130.0))
                .andExpect(jsonPath("$.data.valueExtra").value("{\"diastolic\":85}"))
                .andExpect(jsonPath("$.data.recordDate").value(day(1)))
                .andExpect(jsonPath("$.data.recordTime").value(day(1) + "T08:30:00"));
        // Without `recordDate` the reading is dated today, and the sleep quality goes into the
        // extra JSON as a string.
        submit(user, "indicatorType", "sleep", "value", 7.5, "quality", "good")
                .andExpect(jsonPath("$.data.valueMain").value(7.5))
                .andExpect(jsonPath("$.data.valueExtra").value("{\"quality\":\"good\"}"))
                .andExpect(jsonPath("$.data.recordDate").value(day(0)));
        // A mood reading sends nothing beyond its value, so its extra JSON comes back null rather
        // than an empty object.
        submit(user, "indicatorType", "mood", "value", 4).andExpect(jsonPath("$.data.valueExtra").value(nullValue()));
        submit(user, "indicatorType", "steps", "value", 8000).andExpect(jsonPath("$.data.indicatorType").value("steps"));
        // Listing again afterwards shows that the extra JSON and the converted time were stored,
        // not only echoed in the save answer.
        call(get("/api/health-indicator/records").param("indicatorType", "blood_pressure"), user)
                .andExpect(jsonPath("$.data[0].valueExtra").value("{\"diastolic\":85}"))
                .andExpect(jsonPath("$.data[0].recordTime").value(day(1) + "T08:30:00"));
    }

    /** Job 8 under load: readings sent at once each keep the date and time they were sent with. */
    @Test
    void concurrentSubmitsKeepTheirDates() throws Exception {
        // Two hundred submits run side by side, each with its own index used as the value and as
        // days back, so every reply must carry its own request's date and time; a date mixed up
        // between parallel requests would fail one of the assertions.
        String user = newUserId();
        concurrently(200, i -> submit(user, "indicatorType", "steps", "value", i, "recordDate", day(i),
                "recordTime", day(i) + " 10:11:12")
                .andExpect(jsonPath("$.data.recordDate").value(day(i)))
                .andExpect(jsonPath("$.data.recordTime").value(day(i) + "T10:11:12")));
    }

    /** Job 8 rules: the value each type needs, unknown or missing type, bad dates; nothing is stored. */
    @Test
    void submitChecksValues() throws Exception {
        String user = newUserId();
        // Each row sends only an indicator type and holds the message the server must answer: an
        // empty type, an unsupported one, and supported types that lack the value they need.
        Object[][] bad = {
                {"indicatorType", "", "indicatorType不能为空"},
                {"indicatorType", "weight", "不支持的 indicatorType"},
                {"indicatorType", "blood_pressure", "血压需传 systolic"},
                {"indicatorType", "mood", "心情需传 value(1-5)"},
                {"indicatorType", "sleep", "睡眠需传 value(小时)"},
                {"indicatorType", "temperature", "value 不能为空"},
        };
        for (Object[] b : bad) {
            // Every row is refused with 40000 and its own message, checked in turn.
            submit(user, b[0], b[1]).andExpect(jsonPath("$.code").value("40000"))
                    .andExpect(jsonPath("$.message").value(b[2]));
        }
        // A date with slashes and a time with no date part both get the same format message.
        submit(user, "indicatorType", "heart_rate", "value", 70, "recordDate", "2024/01/02")
                .andExpect(jsonPath("$.message").value("recordDate/recordTime 格式错误"));
        submit(user, "indicatorType", "heart_rate", "value", 70, "recordTime", "08:00")
                .andExpect(jsonPath("$.message").value("recordDate/recordTime 格式错误"));
        // After all the refused submits the user's list is empty, so none of the failures stored a
        // reading.
        call(get("/api/health-indicator/records"), user).andExpect(jsonPath("$.data", hasSize(0)));
    }

    /** Job 9: type, inclusive date range and limit filters, newest first; delete of own records only. */
    @Test
    void listFiltersAndDeleteOwnOnly() throws Exception {
        // Four readings are stored: heart rate 72 (3 days ago), 80 (1 day ago), 90 (today 00:01)
        // and steps 5000 (2 days ago), out of date order, so the sorting is really tested.
        String user = newUserId();
        Integer oldest = reading(user, "heart_rate", 72, 3, "09:00");
        Integer middle = reading(user, "heart_rate", 80, 1, "09:00");
        reading(user, "heart_rate", 90, 0, "00:01");
        reading(user, "steps", 5000, 2, "20:00");
        call(get("/api/health-indicator/records"), user).andExpect(jsonPath("$.data", hasSize(4)));
        call(get("/api/health-indicator/records").param("indicatorType", "heart_rate"), user)
                .andExpect(jsonPath("$.data[*].valueMain").value(contains(90.0, 80.0, 72.0)));
        // Both range ends are inclusive: from 3 days ago to 1 day ago gives 80 (day 1), 5000 (day
        // 2), 72 (day 3), newest first and across types.
        call(get("/api/health-indicator/records").param("startDate", day(3)).param("endDate", day(1)), user)
                .andExpect(jsonPath("$.data[*].valueMain").value(contains(80.0, 5000.0, 72.0)));
        // A range whose start and end are the same day still returns that day's reading.
        call(get("/api/health-indicator/records").param("startDate", day(1)).param("endDate", day(1)), user)
                .andExpect(jsonPath("$.data[*].valueMain").value(contains(80.0)));
        // The limit applies after newest-first sorting, so 2 keeps today's 90 and yesterday's 80.
        call(get("/api/health-indicator/records").param("limit", "2"), user)
                .andExpect(jsonPath("$.data[*].valueMain").value(contains(90.0, 80.0)));

        // Deleting another user's reading answers 40300; the list afterwards shows it was not
        // removed.
        call(delete("/api/health-indicator/record/" + middle), newUserId()).andExpect(jsonPath("$.code").value("40300"));
        call(delete("/api/health-indicator/record/" + oldest), user).andExpect(jsonPath("$.code").value("0"));
        call(get("/api/health-indicator/records").param("indicatorType", "heart_rate"), user)
                .andExpect(jsonPath("$.data[*].valueMain").value(contains(90.0, 80.0)));
    }

    /** Job 10: the latest reading of each type (by day, then time) within the window of days. */
    @Test
    void summaryHasLatestPerTypeInWindow() throws Exception {
        String user = newUserId();
        // The later 22:00 reading two days ago loses to readings from one day ago, and on that day
        // 08:00 beats 07:00, so the latest heart rate is 75.
        reading(user, "heart_rate", 70, 2, "22:00");
        reading(user, "heart_rate", 75, 1, "08:00");
        reading(user, "heart_rate", 77, 1, "07:00");
        // This reading is 40 days old, outside the default window, so the first summary holds
        // heart rate only.
        reading(user, "blood_oxygen", 97, 40, "10:00");
        call(get("/api/health-indicator/summary"), user)
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].indicatorType").value("heart_rate"))
                .andExpect(jsonPath("$.data[0].valueMain").value(75.0))
                .andExpect(jsonPath("$.data[0].recordDate").value(day(1)))
                .andExpect(jsonPath("$.data[0].recordTime").value(day(1) + "T08:00:00"));
        // Widening the window to 60 days brings in the 40-day-old blood oxygen reading as a second
        // type.
        call(get("/api/health-indicator/summary").param("days", "60"), user)
                .andExpect(jsonPath("$.data[*].indicatorType").value(containsInAnyOrder("blood_oxygen", "heart_rate")))
                .andExpect(jsonPath("$.data[?(@.indicatorType == 'blood_oxygen')].valueMain").value(contains(97.0)));
    }
}
