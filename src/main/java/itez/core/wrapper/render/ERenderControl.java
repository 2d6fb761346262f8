/*
 * Logs how many milliseconds a view took to render; renderBefore stores the start time in a field
 * that renderAfter subtracts, so renderBefore must run first.
 */
package itez.core.wrapper.render;

import itez.kit.EDate;
import itez.kit.ELog;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ERenderControl implements IRenderControl {

    private Long startDate;

    @Override
    public void renderBefore(String view, HttpServletRequest request, HttpServletResponse response) {
        startDate = EDate.getTime();
    }

    @Override
    public void renderAfter(String view, HttpServletRequest request, HttpServletResponse response) {
        ELog.info("完成渲染视图（{}ms）：{} ", EDate.getTime() - startDate, view);
    }

}
