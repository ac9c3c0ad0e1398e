/*
 * Checks every call of both clients against an IntegrationsStandIn server, comparing the decoded
 * DTOs with values worked out from the server's fixed organization tree and its item store. The
 * class setup starts the server, builds the application, takes the clients from its injector and
 * stores three FX items through the order client. The store is shared and no test removes items,
 * so each test that adds items uses its own factory id (INS, CAN, EDT or PRG), and the FX counts
 * hold in any test order.
 */
package draberen.client;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import draberen.client.factory.FactoryRestService;
import draberen.client.order.OrderRestService;
import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrgHierarchyTreeData;
import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrganizationStationDetails;
import draberen.dtos.models.OrderTemplateDTO;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.order.OrderDetailDTOs.OrderDetailsByShippableId;
import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;
import draberen.dtos.order.OrderListingDTOs.OIAppOrderListingResponse;
import draberen.dtos.order.OrderListingDTOs.OrderListingResponseV2;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderResponse;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.OrderItemIdBCTXRequest;
import draberen.dtos.order.OrderRequestDTOs.OrderProgressUpdateRequestDTO;
import draberen.dtos.order.OrderUpdateDTOs.OrderProgressUpdateResponseDTO;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTO;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTOV2;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingRequestDTO;
import draberen.dtos.query_request.RunningFactoriesRequestDTOs.RunningFactoriesRequest;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs.RunningFactoriesResponse;
import draberen.stubs.IntegrationsStandIn;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.server.Server;

import util.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Both clients, taken from a Play application's injector, against the stand-in where the settings point. */
public class RestServicesTest {
  /**
   * These are three FX items: I1 and I2 share order O1, I1 and I3 share shippable S&1, and only I3
   * is DONE. The '&' would cut a query value short if it were sent unencoded.
   */
  private static final OrderItemOutputV2DTO I1 = item("I1", "O1", "FX", "S&1", "B1", "OPEN");
  private static final OrderItemOutputV2DTO I2 = item("I2", "O1", "FX", "S2", "B2", "OPEN");
  private static final OrderItemOutputV2DTO I3 = item("I3", "O2", "FX", "S&1", "B3", "DONE");

  private static Server standIn;
  private static Application app;
  private static FactoryRestService factories;
  private static OrderRestService orders;

  @BeforeClass
  public static void start() throws Exception {
    // The port comes from the configured service URL, so the server listens where that setting
    // points. A URL without an explicit port gives -1 here.
    standIn = IntegrationsStandIn.start(URI.create(Configurations.getString("n-data-integrations-service-url")).getPort());
    app = new GuiceApplicationBuilder().build();
    factories = app.injector().instanceOf(FactoryRestService.class);
    orders = app.injector().instanceOf(OrderRestService.class);
    store(I1, I2, I3);
  }

  @AfterClass
  public static void stop() {
    app.asScala().stop();
    standIn.stop();
  }

  @Test
  public void getRunningFactoriesKeepsTheFirstEntry() throws Exception {
    // Both keys exist in the tree: ORG holds factories F1 and F2, and F2 holds itself. Even so,
    // only ORG's entry is expected.
    assertEquals(new RunningFactoriesResponse("ORG", List.of("F1", "F2")),
        get(factories.getRunningFactories(new RunningFactoriesRequest(List.of("ORG", "F2")))));
  }

  @Test
  public void getOrganizationHierarchyTree() throws Exception {
    // F1 is found below ORG and comes back with its subtree of two stations, each with an empty
    // child list.
    OrgHierarchyTreeData tree = get(factories.getOrganizationHierarchyTree(new SubjectKey("F1")));
    assertEquals("F1", tree.getSubjectKey());
    assertEquals(List.of(new OrgHierarchyTreeData("F1-CUT", "F1-CUT", "STATION", List.of()),
        new OrgHierarchyTreeData("F1-SEW", "F1-SEW", "STATION", List.of())), tree.getChildren());
  }

  @Test
  public void getOrganizationStationDetails() throws Exception {
    // Stations are gathered depth-first under ORG: first F1's two, then F2's one.
    assertEquals(new OrganizationStationDetails("ORG", List.of("F1-CUT", "F1-SEW", "F2-CUT")),
        get(factories.getOrganizationStationDetails(new SubjectKey("ORG"))));
  }

  @Test
  public void insertOrUpdateOrderReplacesAnItemWithTheSameId() throws Exception {
    // The ids come back in request order. Storing N1 again replaces that item, and the server's
    // LinkedHashMap keeps a replaced key in its place, so N1 stays the first INS item, now with
    // bctx B9.
    assertEquals(List.of("N1", "N2"), store(item("N1", "O", "INS", "S", "B1", "OPEN"), item("N2", "O", "INS", "S", "B2", "OPEN")));
    OrderItemOutputV2DTO changed = item("N1", "O", "INS", "S", "B9", "OPEN");
    assertEquals(List.of("N1"), store(changed));
    assertEquals(changed, get(orders.orderItems("INS", Map.of())).getOrderItems().get(0));
  }

  @Test
  public void cancelOrderCancelsOnlyThatOrder() throws Exception {
    store(item("C1", "CO", "CAN", "S", "B", "OPEN"), item("C2", "CO", "CAN", "S", "B", "OPEN"),
        item("C3", "KEEP", "CAN", "S", "B", "OPEN"));
    // C1 and C2 belong to order CO and C3 belongs to KEEP, so only the first two are cancelled,
    // and the status filter then finds exactly those two.
    assertEquals(new CancelOrderResponse("CO", List.of("C1", "C2")), get(orders.cancelOrder(new CancelOrderRequest("CO"))));
    assertEquals(List.of("C1", "C2"), get(orders.orderItems("CAN", Map.of("status", List.of("CANCELLED")))).getOrderItems()
        .stream().map(OrderItemOutputV2DTO::getOrderItemId).collect(Collectors.toList()));
  }

  @Test
  public void orderItemsMatchingTheFilters() throws Exception {
    assertEquals(List.of(I1, I2), get(orders.orderItems("FX", Map.of("orderId", List.of("O1")))).getOrderItems());
  }

  @Test
  public void orderItemDetailsMatchingTheFilters() throws Exception {
    assertEquals(List.of(I3), get(orders.orderItemDetails("FX", Map.of("status", List.of("DONE")))).getOrderItems());
  }

  @Test
  public void orderListingV2EncodesTheFilters() throws Exception {
    // S&1 matches I1 and I3, so totalCount is 2. Page 2 with a page size of 1 skips (2-1)*1 = 1
    // item and holds I3 alone.
    assertEquals(new OrderListingResponseV2(2, 1, 2, List.of(I3)),
        get(orders.orderListingV2("FX", 2, 1, Map.of("shippableId", List.of("S&1")))));
  }

  @Test
  public void oiAppOrderListing() throws Exception {
    // Page 1 with a page size of 5 has room for both O1 items, so it holds I1 and I2, with
    // totalCount 2.
    assertEquals(new OIAppOrderListingResponse(1, 5, 2, List.of(I1, I2)),
        get(orders.oiAppOrderListing("FX", 1, 5, Map.of("orderId", List.of("O1")))));
  }

  @Test
  public void orderFieldsListing() throws Exception {
    // Map equality ignores order, but the order inside each list is checked: values are distinct
    // and in item order, so S&1 (from I1 and I3) is listed once, followed by S2.
    Map<String, List<String>> expected = new LinkedHashMap<>();
    expected.put("shippableId", List.of("S&1", "S2"));
    expected.put("orderId", List.of("O1", "O2"));
    assertEquals(expected, get(orders.orderFieldsListing(
        new OrderFieldsListingRequestDTO("FX", List.of("shippableId", "orderId")))).getFields());
  }

  @Test
  public void orderFieldsListingV2() throws Exception {
    // S&1 occurs on two FX items and S2 on one.
    assertEquals(Map.of("shippableId", Map.of("S&1", 2, "S2", 1)), get(orders.orderFieldsListingV2(
        new OrderFieldsListingRequestDTO("FX", List.of("shippableId")))).getFields());
  }

  @Test
  public void filters() throws Exception {
    // The three fixed fields come back with their distinct FX values. OPEN precedes DONE because
    // I1 and I2 were stored before I3.
    assertEquals(Map.of("orderId", List.of("O1", "O2"), "shippableId", List.of("S&1", "S2"), "status", List.of("OPEN", "DONE")),
        get(orders.filters(new FiltersRequestDTO("FX"))).getFilters());
  }

  @Test
  public void filtersV2() throws Exception {
    // Only the requested bctx field is returned, with one value per FX item.
    assertEquals(Map.of("bctx", List.of("B1", "B2", "B3")),
        get(orders.filtersV2(new FiltersRequestDTOV2("FX", List.of("bctx")))).getFilters());
  }

  @Test
  public void getOrderConfigEditStateUntilTheFactoryHasAnItem() throws Exception {
    // EDT has no items at first, so it is editable. After one item is stored, it no longer is.
    assertTrue(get(orders.getOrderConfigEditState("EDT")).isEditable());
    store(item("E1", "O", "EDT", "S", "B", "OPEN"));
    assertFalse(get(orders.getOrderConfigEditState("EDT")).isEditable());
  }

  @Test
  public void getOrderItemIdByBctx() throws Exception {
    assertEquals("I2", get(orders.getOrderItemIdByBctx(new OrderItemIdBCTXRequest("FX", "B2"))).getOrderItemId());
  }

  @Test
  public void getOrderDetailsByShippableId() throws Exception {
    assertEquals(new OrderDetailsByShippableId("S2", List.of(I2)), get(orders.getOrderDetailsByShippableId("S2", "FX")));
  }

  @Test
  public void updateOrderProgressIsStored() throws Exception {
    store(item("P1", "O", "PRG", "S", "B", "OPEN"));
    // P1 starts at progress 0. The response echoes the new value, and the PRG listing below shows
    // that the value was kept.
    assertEquals(new OrderProgressUpdateResponseDTO("P1", 40),
        get(orders.updateOrderProgress(new OrderProgressUpdateRequestDTO("P1", 40))));
    // The cast unboxes the Integer so that the primitive assertEquals overload applies.
    assertEquals(40, (int) get(orders.orderItems("PRG", Map.of())).getOrderItems().get(0).getProgress());
  }

  @Test
  public void getOrderDetailsByBaseOrderItemIdGivesRight() throws Exception {
    assertEquals(I3, get(orders.getOrderDetailsByBaseOrderItemId("I3", "FX")).right.get());
  }

  @Test
  public void getOrderConfig() throws Exception {
    // F1 exists in the tree, so its template carries the five field names that the server lists.
    assertEquals(new OrderTemplateDTO("F1", List.of("orderId", "shippableId", "bctx", "status", "progress")),
        get(orders.getOrderConfig("F1")));
  }

  @Test
  public void getEditablePOFields() throws Exception {
    assertEquals(List.of("shippableId", "bctx"), get(orders.getEditablePOFields()));
  }

  @Test
  public void errorPaths() throws Exception {
    // An empty key list must make the stage fail, and get reports that failure as an
    // ExecutionException.
    assertThrows(ExecutionException.class, () -> get(factories.getRunningFactories(new RunningFactoriesRequest(List.of()))));
    // An unknown id does not fail the stage; the not-found text is expected in left instead.
    assertEquals("order item NONE not found", get(orders.getOrderDetailsByBaseOrderItemId("NONE", "FX")).left.get());
  }

  private static OrderItemOutputV2DTO item(String id, String orderId, String factoryId, String shippableId, String bctx,
      String status) {
    // Giving a status and progress 0 keeps the server from filling in defaults, so stored items
    // equal the values built here.
    return new OrderItemOutputV2DTO(id, orderId, factoryId, shippableId, bctx, status, 0);
  }

  private static List<String> store(OrderItemOutputV2DTO... items) throws Exception {
    return get(orders.insertOrUpdateOrder(new InsertOrUpdateOrderRequest(List.of(items)))).getOrderItemIds();
  }

  private static <T> T get(CompletionStage<T> stage) throws Exception {
    // Waits at most ten seconds. A timeout or a failed stage throws, which fails the test.
    return stage.toCompletableFuture().get(10, TimeUnit.SECONDS);
  }
}
