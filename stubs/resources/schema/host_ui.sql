-- Stand-in host tables read by the web UI's statistics (host road statistics).
CREATE TABLE road_truck_transaction (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  tv_gkey BIGINT NOT NULL,
  nbr VARCHAR(32),
  sub_type VARCHAR(20),
  status VARCHAR(20),
  ctr_nbr VARCHAR(32)
) ENGINE=InnoDB;
