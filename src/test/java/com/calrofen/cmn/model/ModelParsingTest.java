/*
 * Checks parseResponse on several models; parse fills a fresh model and returns it so each case
 * fits one assertion. The cases cover where the status code comes from, bad or wrapped input,
 * defaults for absent keys, and fields found either inside data or at the top level.
 */
package com.calrofen.cmn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    private static <T extends BaseResponse> T parse(T model, String reply) throws Exception {
        model.parseResponse(reply);
        return model;
    }

    @Test
    public void theStatusCodeComesFromResultThenCodeThenState() throws Exception {
        EmptyResponse r = parse(new EmptyResponse(), "{\"result\":3,\"message\":\"失败\"}");
        assertEquals(3, r.code);
        assertEquals("失败", r.message);
        // A result of -1 falls through to code, giving 5.
        assertEquals(5, parse(new EmptyResponse(), "{\"result\":-1,\"code\":5,\"message\":\"m\"}").code);
        // state true yields 0 even though result is 7, so state decides last.
        assertEquals(0, parse(new EmptyResponse(), "{\"result\":7,\"message\":\"m\",\"state\":true}").code);
        assertEquals(-1, parse(new EmptyResponse(), "{\"message\":\"no result\"}").code);
        // Empty text throws nothing: code stays -1 and message becomes "".
        EmptyResponse empty = parse(new EmptyResponse(), "");
        assertEquals(-1, empty.code);
        assertEquals("", empty.message);
        assertEquals(-1, parse(new EmptyResponse(), "not json").code);
        // Two byte-order marks and a "_(...)" wrapper must not stop the reply from being read, so
        // result 2 comes through.
        assertEquals(2, parse(new EmptyResponse(), "\ufeff\ufeff_({\"result\":2,\"message\":\"m\"})").code);
    }

    @Test
    public void absentKeysGiveDefaultsAndDataMayWrapTheFields() throws Exception {
        BrandList brands = parse(new BrandList(), "{\"result\":0,\"message\":\"\",\"data\":[{\"title\":\"t\"}]}");
        BrandItem item = brands.brands.get(0);
        assertEquals("t", item.title);
        // Absent string fields default to "" and an absent collected to -1.
        assertEquals("", item.brandId);
        assertEquals(-1, item.collected);
        // With no data the article list is empty, not null.
        assertTrue(parse(new ArticleList(), "{\"result\":0,\"message\":\"\"}").articles.isEmpty());

        String lists = "{\"categories\":[{\"categoryId\":\"1\",\"categoryName\":\"管理\"}],"
                + "\"lecturers\":[{\"lecturerId\":\"2\",\"lecturerBrief\":\"王\"}]}";
        // The same lists are parsed once inside data and once at the top level, and both must give
        // the same items.
        for (String reply : new String[] {"{\"result\":0,\"message\":\"\",\"data\":" + lists + "}", lists}) {
            CategoryInfo info = parse(new CategoryInfo(), reply);
            assertEquals("1", info.categories.get(0).itemId);
            assertEquals("管理", info.categories.get(0).itemName);
            assertEquals("2", info.lecturers.get(0).itemId);
        }

        VersionInfo version = parse(new VersionInfo(), "{\"result\":0,\"message\":\"\",\"data\":{\"versionCode\":3,\"force\":\"1\"}}");
        assertEquals(3, version.versionCode);
        assertEquals("1", version.force);
        assertEquals("", version.link);
        // With no data the reply still succeeds, and versionCode keeps its default, 0.
        VersionInfo noData = parse(new VersionInfo(), "{\"result\":0,\"message\":\"\"}");
        assertEquals(0, noData.code);
        assertEquals(0, noData.versionCode);
    }

    @Test
    public void cityListKeepsOneGroupPerLetterAndUnwrapsHotCities() throws Exception {
        // Each hot city is wrapped in a city object, while allCities maps each letter to its own
        // list.
        CityList cities = parse(new CityList(), "{\"result\":0,\"message\":\"\",\"data\":{"
                + "\"hotCities\":[{\"city\":{\"cityId\":\"1\",\"name\":\"北京\"}}],"
                + "\"allCities\":{\"B\":[{\"cityId\":\"1\",\"name\":\"北京\"}],"
                + "\"S\":[{\"cityId\":\"2\",\"name\":\"上海\"},{\"cityId\":\"3\",\"name\":\"深圳\"}]}}}");
        assertEquals("北京", cities.hotCities.get(0).cityName);
        assertEquals(1, cities.citiesByLetter.get("B").size());
        assertEquals(2, cities.citiesByLetter.get("S").size());
        assertEquals("深圳", cities.citiesByLetter.get("S").get(1).cityName);
    }
}
