-- Stand-in host schema: a work queue's yard, a work instruction's key and queue sequence, and a
-- unit facility visit's count of yard moves (the inventory suite's work queues and move counts), a work queue's name.
ALTER TABLE inv_wq ADD COLUMN yard_gkey BIGINT;
ALTER TABLE inv_wi ADD COLUMN pkey BIGINT, ADD COLUMN uyv_gkey BIGINT, ADD COLUMN wq_order DOUBLE;
ALTER TABLE inv_unit_fcy_visit ADD COLUMN move_count BIGINT;
ALTER TABLE inv_wq ADD COLUMN name VARCHAR(64);
