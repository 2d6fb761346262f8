/*
 * Console demo of a Caffeine loading cache capped at three entries, each expiring three seconds
 * after its last write, with a listener that prints every removal's cause, eviction flag, key and
 * value.
 */
package itez.core.runtime.session;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.github.benmanes.caffeine.cache.RemovalCause;

import itez.kit.EDate;

import java.util.concurrent.TimeUnit;

public class CaffeineTest {

    /**
     * The loader returns the key, an underscore and EDate.getTime(), and refresh uses it to reload
     * k1.
     */
    private static LoadingCache<String, String> cache = Caffeine.newBuilder()
            .maximumSize(3)
            //写入间隔后回收
            .expireAfterWrite(3, TimeUnit.SECONDS)
            // 监听器
            .removalListener((String key, String val, RemovalCause cause) -> {
                System.out.println("   > 触发移除监听器：");
                System.out.println("     > 原因：" + cause);
                System.out.println("     > 被动：" + cause.wasEvicted());
                System.out.println("     > Key：" + key);
                System.out.println("     > Val：" + val);
            })
            // 设置加载器
            .build((key) -> key + "_" + EDate.getTime());

    public static void main(String[] args) throws InterruptedException {
        // 保存
        System.out.println("put");
        cache.put("k1", "k1 ok");
        cache.put("k2", "k2 ok");
        System.out.println("-------------------------------------");
        Thread.sleep(2000);
        // 强制刷新
        System.out.println("refresh");
        cache.refresh("k1");
        System.out.println("-------------------------------------");
        Thread.sleep(2000);
        // 读取
        System.out.println("get");
        // About four seconds in, k2 is past its three-second write limit, so getIfPresent gives
        // null for it, while k1 was rewritten by the refresh about two seconds earlier.
        System.out.println("K1：" + cache.getIfPresent("k1"));
        System.out.println("K2：" + cache.getIfPresent("k2"));
        System.out.println("-------------------------------------");
    }


}
