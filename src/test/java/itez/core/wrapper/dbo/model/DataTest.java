/*
 * Tests EModel queries, saves, paging, enabling and disabling, tenant filtering, and the
 * EModelService helpers on TestApp.Item over the item table. Each test starts with an empty item
 * table and a request context bound to the comp of domain demo. The context is released
 * afterwards. Saved rows therefore get that domain and compId, and queries are filtered by it.
 */
package itez.core.wrapper.dbo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.EContext;
import itez.example.TestApp;
import itez.example.TestApp.Item;
import itez.example.TestApp.ItemService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * EModel, the dialect and EModelService on MariaDB, in the demo domain's context.
 */
public class DataTest {

    /**
     * This query instance carries no row data and is only used to run finds and selects.
     */
    private final Item dao = new Item().dao();
    private final ItemService service = new ItemService();

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    @BeforeEach
    void bind() throws Exception {
        // Rows left by earlier tests are removed before the context is bound.
        TestApp.sql("delete from item");
        TestApp.bind("demo", Map.of());
    }

    @AfterEach
    void release() {
        // The bound context is dropped so it does not leak into the next test.
        EContext.releaseAttr();
    }

    /**
     * The row is saved at once. As the first test asserts, save fills id, domain, compId, used and
     * cdate.
     */
    private static Item item(String code, int sort, String pid) {
        Item item = new Item().set("code", code).set("sort", sort).set("pid", pid);
        item.save();
        return item;
    }

    private static List<String> codes(List<Item> items) {
        return items.stream().map(i -> i.getStr("code")).collect(Collectors.toList());
    }

    @Test
    void modelSavesUpdatesSelectsPagesAndDisables() throws Exception {
        Item a = item("a", 2, null);
        assertEquals(32, a.getStr("id").length());
        assertEquals("demo", a.getStr("domain"));
        assertEquals(EContext.getAttr().getComp().getId(), a.getStr("compId"));
        assertEquals(1, a.getInt("used"));
        assertNotNull(a.get("cdate"));
        Item b = item("b", 1, null);
        Item c = item("c", 3, null);

        // The stored mdate is pushed back to 2000 (about 9.5e11 ms). A value above 1e12 ms after
        // the update shows that update wrote a fresh modification time.
        TestApp.sql("update item set mdate = '2000-01-01'");
        assertTrue(a.update());
        assertTrue(dao.findById(a.getStr("id")).getDate("mdate").getTime() > 1e12);

        // No order is passed, yet the expected result b, a, c follows the sort values 1, 2, 3.
        assertEquals(List.of("b", "a", "c"), codes(dao.select(Querys.and(), null, null)));
        assertEquals(List.of("a"), codes(dao.select(Querys.and(Query.eq("code", "a")), null, null)));
        assertEquals(List.of("b", "c"), codes(dao.select(new Selector().setQuerys(Querys.and(Query.in("code", new Object[] { "b", "c" }))))));
        // The trailing "code" limits the selected columns, so each row has one attribute.
        assertEquals(1, dao.select(Querys.and(), null, 1, "code").get(0)._getAttrNames().length);
        // All three rows have used = 1, so the single group counts 3.
        List<Item> grouped = dao.select(new Selector().setColumns("used", "count(*) n").setGroupBy("used").setOrderBy("used").setLimit(1));
        assertEquals(3L, grouped.get(0).getLong("n"));
        assertEquals("b", dao.selectFirst(new Selector()).getStr("code"));
        assertEquals(List.of("b", "a", "c"), dao.selectCol(Querys.and(), null, null, "code"));

        // Page 1 with size 2 holds the first two rows by sort, while the total still counts all 3
        // rows.
        Page<Item> page = dao.paginate(1, 2, new Selector());
        assertEquals(3, page.getTotalRow());
        assertEquals(List.of("b", "a"), codes(page.getList()));
        // With group by, the total is the number of groups: 3 distinct codes.
        assertEquals(3, dao.paginate(1, 10, new Selector().setColumns("code").setGroupBy("code")).getTotalRow());

        // After disable, row a drops out of the default select until enable is called.
        assertTrue(a.disable());
        assertFalse(a.able());
        assertEquals(List.of("b", "c"), codes(dao.select(Querys.and(), null, null)));
        assertTrue(a.enable());
        assertTrue(a.able());
        assertEquals(a.getStr("code"), a.copy().getStr("code"));
        // findByIda takes ids as separate arguments, while findByIds takes one comma-separated
        // string.
        assertEquals(2, dao.findByIda(a.getStr("id"), b.getStr("id")).size());
        assertEquals(2, dao.findByIds(a.getStr("id") + "," + c.getStr("id")).size());
        assertEquals(b.getStr("id"), dao.findByCode("b").getStr("id"));
        assertTrue(dao.deleteById(c.getStr("id")));
        assertNull(dao.findById(c.getStr("id")));
    }

    @Test
    void tenantFiltersKeepOtherDomainsAndDisabledRowsOut() throws Exception {
        item("mine", 1, null);
        // Raw SQL bypasses save, so domain and used are set by hand. x1 belongs to domain www, and
        // x2 is a disabled row in demo.
        TestApp.sql("insert into item (id, code, domain, used) values ('x1', 'other', 'www', 1), ('x2', 'off', 'demo', 0)");
        assertEquals(List.of("mine"), codes(dao.select(Querys.and(), null, null)));
        assertEquals(List.of("mine"), codes(dao.select(null, null, null)));
        // With the false flag, all three rows come back, including the other domain's row and the
        // disabled row.
        assertEquals(3, dao.select(Querys.and(), null, null, false).size());
        // Without a context, the domain filter no longer applies. The disabled row stays out,
        // leaving 2 rows.
        EContext.releaseAttr();
        assertEquals(2, dao.select(Querys.and(), "code", null).size());
        // Save and findById still work with no bound context.
        assertEquals("bg", dao.findById(item("bg", 1, null).getStr("id")).getStr("code"));
    }

    @Test
    void serviceFindsSelectsPagesAndCounts() {
        Item p = item("p", 2, null);
        item("q", 1, null);
        assertEquals("p", service.findById(p.getStr("id")).getStr("code"));
        // The space after the comma is tolerated, and both codes are found.
        assertEquals(2, service.findByCodes("p, q").size());
        assertEquals(List.of("q", "p"), codes(service.selectAll()));
        assertEquals(List.of("p", "q"), codes(service.selectAllBy("code")));
        assertEquals(1, service.paginate(2, 1, new Selector()).getList().size());
        // Sorting before comparing makes the check independent of the column order returned.
        assertEquals(List.of("p", "q"), service.selectCol(Querys.and(), "code", "code desc", 2).stream()
                .sorted().collect(Collectors.toList()));
    }

    @Test
    void batchDisableEnableAndDelete() {
        String a = item("a", 1, null).getStr("id");
        String b = item("b", 2, null).getStr("id");
        assertTrue(service.disableByIds(a + "," + b));
        assertTrue(service.selectAll().isEmpty());
        assertTrue(service.enableByIda(a));
        assertEquals(List.of("a"), codes(service.selectAll()));
        assertTrue(service.enableByIds(b));
        assertEquals(2, service.selectAll().size());
        // Disabling an unknown id reports false, while deleting an unknown id still reports true.
        assertFalse(service.disable("none"));
        assertTrue(service.deleteByIda("none"));
        assertTrue(service.deleteByCodes("a,b"));
        // The false flag includes disabled rows, so an empty result means both rows were deleted.
        assertTrue(dao.select(Querys.and(), null, null, false).isEmpty());
    }

    @Test
    void joinAndAppendAttachTheRightRows() {
        Item p = item("p", 1, null);
        Item q = item("q", 2, null);
        Item c1 = item("c1", 3, p.getStr("id"));
        Item c2 = item("c2", 4, q.getStr("id"));
        Item orphan = item("c3", 5, "zzz");
        // Each child gets an attribute named item holding the row whose id equals its pid. The
        // orphan gets the attribute set to null.
        service.join(List.of(c1, c2, orphan), "pid");
        assertEquals("p", c1.<Item>get("item").getStr("code"));
        assertEquals("q", c2.<Item>get("item").getStr("code"));
        assertTrue(List.of(orphan._getAttrNames()).contains("item") && orphan.get("item") == null);

        // The target name parent, key id and column list code attach a row that has only one
        // column.
        service.join(c1, "pid", "parent", "id", "code");
        assertEquals(1, c1.<Item>get("parent")._getAttrNames().length);

        // Children are grouped under kids by pid. The returned parents are separate objects, so p
        // itself gains no kids attribute.
        List<Item> parents = service.append(List.of(p, q), List.of(c1, c2, orphan), "pid", "kids");
        assertEquals(List.of("c1"), codes(parents.get(0).get("kids")));
        assertEquals(List.of("c2"), codes(parents.get(1).get("kids")));
        assertFalse(List.of(p._getAttrNames()).contains("kids"));
    }
}
