// Replacement backend (the real one can't be had): the in-memory state of StubServer and its seed data.
package backend;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** Everything the server knows; a fresh instance is the seed. */
class State {

    static class User {
        String id, mobile, password;
        String nickName = "", gender = "", birthday = "", personalSignature = "", headPhoto = "";
        LocalDateTime createTime;
        LocalDate memberUntil;
        int gold;
        final TreeMap<LocalDate, Integer> steps = new TreeMap<>();
        final TreeSet<LocalDate> signs = new TreeSet<>();
        /** Continuous-sign awards taken, as "days@first day of the streak". */
        final Set<String> awards = new HashSet<>();
        /** Once-a-day things done, as "kind@date". */
        final Set<String> daily = new HashSet<>();
    }

    static class Meal {
        String id, content, openingDuration, originalPrice, discountPrice;
        transient int days;

        Meal(String id, String content, String openingDuration, String originalPrice, String discountPrice, int days) {
            this.id = id;
            this.content = content;
            this.openingDuration = openingDuration;
            this.originalPrice = originalPrice;
            this.discountPrice = discountPrice;
            this.days = days;
        }
    }

    static class Order {
        String no, provider, amount;
        User user;
        Meal meal;
        boolean paid;
    }

    static class Version {
        String versionNum, updateContent, isForceUpdate;
    }

    Clock clock = Clock.systemDefaultZone();
    int userSeq, orderSeq, fileSeq;
    final Map<String, User> users = new HashMap<>();          // by mobile, live accounts only
    final Map<String, User> sessions = new HashMap<>();       // by token
    final Map<String, String> codes = new HashMap<>();        // "purpose:mobile" -> live code
    final List<String[]> outbox = new ArrayList<>();          // {mobile, purpose, code}
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<String> adEvents = new ArrayList<>();
    final List<String> messages = new ArrayList<>();

    // seeded configuration
    final List<Version> versions = new ArrayList<>();
    String ads = "["
            + "{\"adPosition\":\"sign\",\"status\":\"1\",\"bidStatus\":\"0\",\"bidMediumId\":\"\",\"bidSdkId\":\"\",\"bidPrice\":0,"
            + "\"isRePlay\":\"1\",\"adV3Dto\":["
            + "{\"medium\":\"1\",\"sdkId\":\"951100001\",\"adNo\":\"A101\"},"
            + "{\"medium\":\"2\",\"sdkId\":\"4090100002\",\"adNo\":\"A102\"},"
            + "{\"medium\":\"5\",\"sdkId\":\"7110005\",\"adNo\":\"A105\"},"
            + "{\"medium\":\"6\",\"sdkId\":\"90010006\",\"adNo\":\"A106\"}]},"
            + "{\"adPosition\":\"bei\",\"status\":\"1\",\"bidStatus\":\"0\",\"bidMediumId\":\"\",\"bidSdkId\":\"\",\"bidPrice\":0,"
            + "\"isRePlay\":\"0\",\"adV3Dto\":["
            + "{\"medium\":\"2\",\"sdkId\":\"4090200001\",\"adNo\":\"B201\"}]}]";
    final List<Meal> meals = new ArrayList<>();
    final Map<String, String> paySwitches = new LinkedHashMap<>();   // "1" all, "2" Alipay, "3" WeChat
    final Map<Integer, Integer> signAwards = new LinkedHashMap<>();  // streak days -> gold
    int signGold = 10, videoGold = 20, memberSignGold = 30, shareGold = 10;
    double kcalPerStep = 0.04;
    String contactQq = "800012345";
    final Map<String, List<String[]>> reminders = new HashMap<>();   // task type -> {title, "HH:mm"}
    String wxAppId = "wx5a1c0e3b9d7f2468", wxPartnerId = "1600012345", aliAppId = "2021000123456789",
            payKey = "stub-pay-key-1f8e3c";

    State() {
        Version v = new Version();
        v.versionNum = "1.1.0";
        v.updateContent = "";
        v.isForceUpdate = "0";
        versions.add(v);
        meals.add(new Meal("1", "月度会员", "30天", "30.00", "18.00", 30));
        meals.add(new Meal("2", "季度会员", "90天", "90.00", "45.00", 90));
        meals.add(new Meal("3", "年度会员", "365天", "360.00", "128.00", 365));
        paySwitches.put("1", "1");
        paySwitches.put("2", "1");
        paySwitches.put("3", "1");
        signAwards.put(3, 10);
        signAwards.put(7, 30);
        signAwards.put(15, 60);
        signAwards.put(30, 150);
        reminders.put("1", List.<String[]>of(new String[]{"签到领金币", "08:00"}));
    }
}
