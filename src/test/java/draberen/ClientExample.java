/*
 * Stores two items of order O1 in factory F1, then prints the first listing page for F1 and the
 * organization tree under ORG, using clients taken from a newly built application's injector. The
 * application is stopped in finally, so it shuts down even when a call fails.
 */
package draberen;

import java.util.List;
import java.util.Map;

import draberen.client.factory.FactoryRestService;
import draberen.client.order.OrderRestService;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderRequest;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

/** Does the host's part: a Play application whose injector builds both clients. */
public class ClientExample {
  public static void main(String[] args) throws Exception {
    Application app = new GuiceApplicationBuilder().build();
    try {
      FactoryRestService factories = app.injector().instanceOf(FactoryRestService.class);
      OrderRestService orders = app.injector().instanceOf(OrderRestService.class);
      // Status and progress are left null. The get call blocks until the insert has finished, so
      // the listing that follows runs after it.
      orders.insertOrUpdateOrder(new InsertOrUpdateOrderRequest(List.of(
          new OrderItemOutputV2DTO("I1", "O1", "F1", "S1", "B1", null, null),
          new OrderItemOutputV2DTO("I2", "O1", "F1", "S1", "B2", null, null))))
          .toCompletableFuture().get();
      System.out.println(orders.orderListingV2("F1", 1, 10, Map.of()).toCompletableFuture().get());
      System.out.println(factories.getOrganizationHierarchyTree(new SubjectKey("ORG")).toCompletableFuture().get());
    } finally {
      app.asScala().stop();
    }
  }
}
