/*
 * Exposes cache statistics and flushing, delegating each method to a static
 * GenericCacheSystemService helper and returning its APIResult unchanged. The bean is named
 * bpmnCacheSystemProvider and is registered only when cache.bpmn.system.enabled is true or the
 * property is absent.
 */
package com.lc.ibps.office.provider;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericCacheSystemService;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.office.api.ICacheSystemService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags={"缓存系统"},value = "流程缓存系统")
@Service("bpmnCacheSystemProvider")
@ConditionalOnProperty(prefix = "cache.bpmn.system", name = "enabled", havingValue = "true", matchIfMissing = true)
public class CacheSystemProvider extends GenericProvider implements ICacheSystemService {

  @ApiOperation(value = "查询缓存数量", notes = "查询缓存数量")
  public APIResult<Map<String, Long>> sizeAll() {
    // This provider adds no filtering or error handling of its own; the meaning of the map entries
    // is decided by GenericCacheSystemService.
    return GenericCacheSystemService.sizeAll0();
  }

  @ApiOperation(value = "查询分区缓存数量", notes = "查询分区缓存数量")
  public APIResult<Long> size(@ApiParam(name = "region", value = "分区名", required = true) @RequestParam(name = "region", required = true) String region) {
    return GenericCacheSystemService.size0(region);
  }

  @ApiOperation(value = "刷新缓存", notes = "刷新缓存")
  public APIResult<Void> flushAll() {
    return GenericCacheSystemService.flushAll0();
  }

  /**
   * 刷新缓存
   * @return
   */
  @ApiOperation(value = "刷新缓存", notes = "刷新缓存")
  public APIResult<Void> flush(@ApiParam(name = "region", value = "分区名", required = true) @RequestParam(name = "region", required = true) String region) {
    // The region is declared as a required request parameter, so a request without it is rejected
    // by the binding before this line runs.
    return GenericCacheSystemService.flush0(region);
  }
}
