/*
 * Defines two paged listing responses with the same four fields: page, page size, a total count
 * and the order items. They differ only in their type.
 */
package draberen.dtos.order;

import java.util.List;

import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderListingDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderListingResponseV2 {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<OrderItemOutputV2DTO> orderItems;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OIAppOrderListingResponse {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<OrderItemOutputV2DTO> orderItems;
  }
}
